package com.garlavo.android.nfl.ui.widget.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.ui.activity.impl.NotificationActivity;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * One followed team on the team alerts screen: its logo and name, a switch that turns all of the
 * team's alerts on or off, and a tap that opens the team's single alerts.
 */
public class TeamAlertsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final NLImageView logoView;
    private final TextView nameView;
    private final SwitchCompat teamSwitch;
    private final Context context;
    private TeamNotification team;

    public TeamAlertsHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        logoView = (NLImageView) itemView.findViewById(R.id.team_logo);
        nameView = (TextView) itemView.findViewById(R.id.team_name);
        teamSwitch = (SwitchCompat) itemView.findViewById(R.id.team_alerts_switch);
        itemView.setOnClickListener(this);
    }

    public void setData(TeamNotification team) {
        this.team = team;
        teamSwitch.setOnCheckedChangeListener(null);
        if (team != null) {
            TeamHelper.setTeamLogo(logoView, team.getTeamCode(), Teams.Team.TEAM_LOGO_SMALL);
            nameView.setText(team.getName());
            teamSwitch.setChecked(team.isEnabled());
        }
        teamSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (team != null && team.isEnabled() != isChecked) {
            // A team that is switched off keeps its single alert settings; it only stops
            // subscribing to them.
            team.setEnabled(isChecked);
            NFLNotificationManager.getNotification().apply();
        }
    }

    @Override
    public void onClick(View v) {
        if (team != null) {
            NotificationActivity.startActivity(context, NotificationActivity.NOTIFICATION_TYPE_TEAM, team.getNotificationId());
        }
    }
}

/*
 * Shows one team row with its logo, city and name, plus a follow toggle backed by
 * PersonalManager's favourite list. resetView binds a team and stores it as the follow button's
 * tag. onClick reads that tag, flips the favourite state, shows a spinner and disables the button.
 * The owner must then call notifyItemUISuccess or notifyItemUIFailed to hide the spinner and
 * enable the button again; until then further taps are ignored.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.progressbar.NLProgressBar;
import com.garlavo.app.core.ui.widget.NLTextView;

public class TeamsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private RelativeLayout followLayout;
    private NLImageView logoView;
    private TextView nameView;
    private NLTextView followView;
    private TextView favoriteIcon;
    private NLProgressBar loadingBar;
    private Teams.Team team;
    private TeamItemCallBack callBack;
    private Context context;

    public TeamsHolder(View itemView, TeamItemCallBack callBack, Context context) {
        super(itemView);

        this.callBack = callBack;
        followLayout = (RelativeLayout) itemView.findViewById(R.id.rl_follow);
        logoView = (NLImageView) itemView.findViewById(R.id.team_logo);
        nameView = (TextView) itemView.findViewById(R.id.team_name);
        followView = (NLTextView) itemView.findViewById(R.id.follow);
        favoriteIcon = (TextView) itemView.findViewById(R.id.favorite_icon);
        loadingBar = (NLProgressBar) itemView.findViewById(R.id.loading_bar);
        this.context = context;
    }

    /**
     * A null team leaves the previous binding in place. Whether the team is a favourite decides
     * the background, the text colours, the icon and the label.
     */
    public void resetView(Teams.Team team) {
        if (team != null) {
            this.team = team;
            // Clears any loading state, because a recycled view may still show the spinner and
            // disabled button from a toggle that is still pending.
            loadingBar.setVisibility(View.GONE);
            followLayout.setClickable(true);
            logoView.fetchImage(team.getTeamLogoUrl(Teams.Team.TEAM_LOGO_SMALL));
            nameView.setText(team.getCity() + " " + team.getName());
            followView.setLocalizationText("nl.p.teams.follow");
            if (PersonalManager.getDefault().isFavoriteTeam(team.getCode())) {
                followLayout.setBackgroundResource(R.drawable.common_team_favorite);
                followView.setTextColor(context.getResources().getColor(R.color.color_white));
                favoriteIcon.setVisibility(View.VISIBLE);
                followView.setLocalizationText("nl.p.teams.following");
                nameView.setTextColor(context.getResources().getColor(R.color.color_black));
            } else {
                followLayout.setBackgroundResource(R.drawable.common_team_normal);
                followView.setTextColor(context.getResources().getColor(R.color.color_nfl_blue_highlight));
                favoriteIcon.setVisibility(View.GONE);
                followView.setLocalizationText("nl.p.teams.follow");
                nameView.setTextColor(context.getResources().getColor(R.color.color_common_text_primary));
            }
            // The tag carries the team to onClick, which reads it from the view rather than from
            // the team field.
            followLayout.setOnClickListener(this);
            followLayout.setTag(team);
        }
    }

    public Teams.Team getTeam() {
        return team;
    }

    @Override
    public void onClick(View v) {
        final Teams.Team team = (Teams.Team) v.getTag();
        loadingBar.setVisibility(View.VISIBLE);
        // On removal only the favourite icon is hidden straight away; background, colours and
        // label are not restyled here.
        if (PersonalManager.getDefault().isFavoriteTeam(team.getCode())) {
            PersonalManager.getDefault().removeFavoriteTeam(team.getCode());
            favoriteIcon.setVisibility(View.GONE);
        } else {
            PersonalManager.getDefault().addFavoriteTeam(team.getCode());
        }
        // The button stays disabled until one of the notify methods runs.
        followLayout.setClickable(false);
    }


    /**
     * Called by the owner after a toggle succeeds; it ends the loading state and reports true to
     * the callback, if one was given.
     */
    public void notifyItemUISuccess() {
        loadingBar.setVisibility(View.GONE);
        followLayout.setClickable(true);
        if (callBack != null)
            callBack.onTeamClick(true);
    }

    /**
     * isAdded false means a removal failed, so the icon hidden in onClick is shown again; a failed
     * add needs no icon change because the icon was never shown.
     */
    public void notifyItemUIFailed(boolean isAdded) {
        if (!isAdded)
            favoriteIcon.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        followLayout.setClickable(true);
    }

    public interface TeamItemCallBack {
        void onTeamClick(boolean success);
    }
}

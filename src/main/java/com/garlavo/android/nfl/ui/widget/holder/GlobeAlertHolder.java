package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.notification.bean.impl.Alert;

/**
 * One alert row: the alert's name and a switch. Turning the switch stores the new state and hands
 * the settings to the push service at once.
 */
public class GlobeAlertHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
    private final TextView nameView;
    private final SwitchCompat alertSwitch;
    private Alert alert;

    public GlobeAlertHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.alert_name);
        alertSwitch = (SwitchCompat) itemView.findViewById(R.id.alert_switch);
    }

    public void setData(Alert alert) {
        this.alert = alert;
        // The listener is detached while the switch shows the stored state, so binding a row does
        // not count as a change.
        alertSwitch.setOnCheckedChangeListener(null);
        nameView.setText(alert != null ? alert.getName() : null);
        alertSwitch.setChecked(alert != null && alert.isSwitchOn());
        alertSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (alert != null && alert.isSwitchOn() != isChecked) {
            alert.switchOn(isChecked);
            NFLNotificationManager.getNotification().apply();
        }
    }
}

package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.NFLNotificationManager;
import com.garlavo.android.nfl.ui.widget.holder.GlobeAlertHolder;
import com.garlavo.notification.bean.BaseNotification;
import com.garlavo.notification.bean.impl.Alert;

import java.util.ArrayList;
import java.util.List;

/**
 * The alerts of the given teams or games, each with its switch. With showName every notification's
 * name heads its alerts; without it only the alerts are listed. Alerts are looked up by
 * notification id, so a notification built again for the same team shows the stored alerts.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NAME = 0;
    private static final int VIEW_TYPE_ALERT = 1;

    private final LayoutInflater inflater;
    /**
     * Names (String) and alerts (Alert) in display order.
     */
    private final List<Object> rows = new ArrayList<>();

    public NotificationAdapter(BaseNotification[] notifications, Context context, boolean showName) {
        inflater = LayoutInflater.from(context);
        if (notifications != null) {
            for (BaseNotification notification : notifications) {
                if (notification == null) {
                    continue;
                }
                Alert[] alerts = NFLNotificationManager.getNotification().getAlerts(notification.getNotificationId());
                if (showName) {
                    rows.add(notification.getName());
                }
                if (alerts != null) {
                    for (Alert alert : alerts) {
                        // Alerts the configuration hides are never shown.
                        if (alert != null && alert.isDisplay()) {
                            rows.add(alert);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof Alert ? VIEW_TYPE_ALERT : VIEW_TYPE_NAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ALERT) {
            return new GlobeAlertHolder(inflater.inflate(R.layout.globe_alert_item, parent, false));
        }
        return new NameHolder(inflater.inflate(R.layout.item_notification_name, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (holder instanceof GlobeAlertHolder) {
            ((GlobeAlertHolder) holder).setData((Alert) row);
        } else {
            ((NameHolder) holder).nameView.setText((String) row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    private static class NameHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        NameHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.notification_name);
        }
    }
}

/*
 * List row showing a player name; tapping the name reports that name to a PlayerListCallBack.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.Int;

public class PlayerListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView nameView;
    private PlayerListCallBack callBack;

    public PlayerListHolder(View itemView, PlayerListCallBack callBack) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.player_name);
        this.callBack = callBack;
        this.nameView.setOnClickListener(this);
    }

    /**
     * A null entry leaves the old name and tag in place, so a recycled row keeps showing and
     * reporting the previous player.
     */
    public void resetView(Int playerEntry) {
        if (playerEntry != null) {
            nameView.setText(playerEntry.getName());
            nameView.setTag(playerEntry.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // The name comes from the tag set in resetView, so a tap before any non-null bind reports
        // null.
        String playerName = (String) v.getTag();
        if (callBack != null) {
            callBack.onPlayerItemClick(playerName);
        }
    }

    public interface PlayerListCallBack {
        void onPlayerItemClick(String playerName);
    }
}

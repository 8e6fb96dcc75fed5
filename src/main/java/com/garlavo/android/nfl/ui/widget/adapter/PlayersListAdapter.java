/*
 * Binds a list of Int items to player rows, and each holder gets the shared callback. The adapter
 * shows nothing until setPlayerList stores a list by reference and refreshes every row.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.Int;
import com.garlavo.android.nfl.ui.widget.holder.PlayerListHolder;

import java.util.ArrayList;

public class PlayersListAdapter extends RecyclerView.Adapter<PlayerListHolder> {

    private ArrayList<Int> players;
    private LayoutInflater inflater;

    private PlayerListHolder.PlayerListCallBack callBack;

    public PlayersListAdapter(Context context, PlayerListHolder.PlayerListCallBack callBack){
        this.inflater = LayoutInflater.from(context);
        this.callBack = callBack;

    }

    @Override
    public PlayerListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerListHolder(inflater.inflate(R.layout.item_players_list, parent, false),callBack);
    }

    @Override
    public void onBindViewHolder(PlayerListHolder holder, int position) {
        holder.resetView(getItem(position));
    }

    @Override
    public int getItemCount() {
        return players != null ? players.size() : 0;
    }

    /**
     * A null list gives null; otherwise the position must be in range for ArrayList.get.
     */
    public Int getItem(int position){
        return players != null ? players.get(position) : null;
    }

    public void setPlayerList(ArrayList<Int> list){
        this.players = list;
        notifyDataSetChanged();
    }

}

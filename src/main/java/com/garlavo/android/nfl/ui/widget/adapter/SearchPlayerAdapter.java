/*
 * Displays a list of search groups in a RecyclerView, choosing for each row between a players
 * layout and a plain layout. getItemViewType reads the group's type, onCreateViewHolder turns that
 * code into the matching holder class, and onBindViewHolder hands the group to whichever holder it
 * received. setData swaps the whole list and redraws every row.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.ui.widget.holder.SearchNormalHolder;
import com.garlavo.android.nfl.ui.widget.holder.SearchPlayersHolder;

import java.util.List;

public class SearchPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Searches.SearchGroup> groups;
    private LayoutInflater inflater;
    private SearchPlayersHolder.SearchPlayerCallBack callBack;
    private Activity activity;

    public SearchPlayerAdapter(Activity activity, List<Searches.SearchGroup> teams, SearchPlayersHolder.SearchPlayerCallBack callBack) {
        this.inflater = LayoutInflater.from(activity);
        this.groups = teams;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from a "players" group; the players holder gets the callback, and
        // every other type gets the plain holder with the activity.
        if(viewType == 1) {
            return new SearchPlayersHolder(inflater.inflate(R.layout.search_item_players,parent, false),callBack);
        }else{
            return new SearchNormalHolder(inflater.inflate(R.layout.search_item,parent, false),activity);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatches by holder class, not by view type.
        if(holder instanceof SearchNormalHolder){
            ((SearchNormalHolder) holder).resetView(getItem(position));
        }else if(holder instanceof SearchPlayersHolder){
            ((SearchPlayersHolder) holder).resetView(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return groups != null?groups.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Case is ignored, so "Players" also counts; a null group, which occurs only when the list
        // is null, falls back to type 0.
        if(getItem(position)!= null&&"players".equalsIgnoreCase(getItem(position).getType())){
            return 1;
        }else{
            return 0;
        }
    }

    public void setData(List<Searches.SearchGroup> newData){
        groups = newData;
        notifyDataSetChanged();
    }
    public Searches.SearchGroup getItem(int position){
        // Null when no list is set; a position outside the list throws from List.get.
        return groups != null?groups.get(position):null;
    }
}

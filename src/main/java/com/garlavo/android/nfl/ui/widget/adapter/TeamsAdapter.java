/*
 * Lists teams under two sticky headers, favorites and the rest, and reacts to favorite changes
 * reported by PersonalManager. The constructor registers this adapter with the manager's shared
 * instance, and unregisterChangeCallBack removes it again. Every holder it creates is kept in
 * holders, so a change result for a team code can go straight to each holder bound to that team.
 * Each result also queues a delayed toast through toastHandler, with one message code for each of
 * add and remove, success and failure.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.ui.widget.holder.TeamHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.TeamsHolder;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamsAdapter extends RecyclerView.Adapter<TeamsHolder> implements PersonalManager.PersonalChangedCallback, StickyRecyclerHeadersAdapter<TeamHeadHolder> {

    private LayoutInflater inflater;
    private List<Teams.Team> teams;
    /**
     * Header ids: 0 for ordinary teams and for null items, 1 for favorites.
     */
    private static int headerIdDefault = 0;
    private static int headerIdFavorite = 1;
    /**
     * Grows with each created holder and is never trimmed; holders are recycled, so a holder's
     * team is whatever it was last bound to.
     */
    private ArrayList<TeamsHolder> holders;
    private TeamsHolder.TeamItemCallBack callBack;
    private Context context;
    /**
     * Holds only the most recently created holder.
     */
    private TeamsHolder currentHolder;

    public TeamsAdapter(Context context, List<Teams.Team> teams, TeamsHolder.TeamItemCallBack callBack) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.teams = teams;
        this.callBack = callBack;
        holders = new ArrayList<>();
        // The manager keeps this adapter until unregisterChangeCallBack runs.
        PersonalManager.getDefault().registerPersonalChangeCallback(this);
    }

    @Override
    public TeamsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentHolder = new TeamsHolder(inflater.inflate(R.layout.item_teams, parent, false), callBack, context);
        holders.add(currentHolder);
        return currentHolder;

    }

    @Override
    public void onBindViewHolder(TeamsHolder holder, int position) {
        holder.resetView(getItem(position));
    }
    public Teams.Team getItem(int position) {
        return teams != null ? teams.get(position) : null;
    }

    public void resetData(List<Teams.Team> teamList) {
        teams = teamList;
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Asks PersonalManager on every call, so a team moves between the two headers once its
        // favorite state changes and the list is redrawn.
        Teams.Team team = getItem(position);
        if (team == null) {
            return headerIdDefault;
        } else {
            if (PersonalManager.getDefault().isFavoriteTeam(team.getCode())) {
                return headerIdFavorite;
            } else {
                return headerIdDefault;
            }
        }
    }

    @Override
    public TeamHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new TeamHeadHolder(inflater.inflate(R.layout.item_team_head, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(TeamHeadHolder headHolder, int i) {
        headHolder.resetView(getItem(i));
    }

    @Override
    public int getItemCount() {
        return teams != null ? teams.size() : 0;
    }

    @Override
    public void onPersonalChangeSuccess(int page, boolean isAdd, String fpn) {
        // No toast is queued when no holder shows the team, for example when its row has never
        // been created.
        List<TeamsHolder> teamholders = findHoldersByTeamId(fpn);
        if (teamholders != null && teamholders.size() > 0) {
            for (TeamsHolder holder : teamholders) {
                holder.notifyItemUISuccess();
            }
            if (isAdd) {
                // Removing the pending message first means several adds within a second show one
                // toast, a second after the last; adds at 0 ms and 400 ms give one toast at 1400
                // ms.
                toastHandler.removeMessages(1);
                Message msg = toastHandler.obtainMessage(1);
                toastHandler.sendMessageDelayed(msg, 1000);
            } else {
                toastHandler.removeMessages(3);
                Message msg = toastHandler.obtainMessage(3);
                toastHandler.sendMessageDelayed(msg, 1000);
            }

        }
    }

    @Override
    public void onPersonalChangeFailed(int page, boolean isAdd, String fpn) {
        List<TeamsHolder> teamholders = findHoldersByTeamId(fpn);
        if (teamholders != null && teamholders.size() > 0) {
            for (TeamsHolder holder : teamholders) {
                // isAdd tells the holder which kind of change failed.
                holder.notifyItemUIFailed(isAdd);
            }
            if (isAdd) {
                toastHandler.removeMessages(2);
                Message msg = toastHandler.obtainMessage(2);
                toastHandler.sendMessageDelayed(msg, 1000);
            } else {
                toastHandler.removeMessages(4);
                Message msg = toastHandler.obtainMessage(4);
                toastHandler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    private List<TeamsHolder> findHoldersByTeamId(String fpn) {
        ArrayList<TeamsHolder> result = new ArrayList<>();
        // Returns an empty list rather than null; a null code matches nothing.
        if (holders != null && holders.size() > 0 && fpn != null) {
            for (TeamsHolder holder : holders) {
                if (holder.getTeam() != null && fpn.equals(holder.getTeam().getCode())) {
                    result.add(holder);
                }
            }
        }
        return result;
    }


    public void unregisterChangeCallBack() {
        PersonalManager.getDefault().unregisterPersonalChangeCallback(this);
    }

    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no context, the message is dropped without a toast.
            if(context == null){
                return;
            }
            // Codes: 1 add success, 2 add failure, 3 remove success, 4 remove failure; any other
            // code shows nothing.
            switch (msg.what) {
                case 1:
                    Toast.makeText(context, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.teamaddsuccess"), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.teamaddfailed"), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.teamremovesuccess"), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(context, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.teamremovefailed"), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
}

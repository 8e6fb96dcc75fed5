/*
 * Shows box-score stat rows in a RecyclerView under sticky headers, one header per stat category.
 * getHeaderId maps each item's runtime class to an id from 1 to 9. onBindHeaderViewHolder turns
 * that id into a title bean filled with string keys for the player column, the category title and
 * four column titles. isPlay is fixed at construction and picks both the row and the header
 * layouts. The list is held by reference and replaced whole through resetData.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.player.DefensiveStat;
import com.garlavo.android.nfl.bean.player.DefensiveTitle;
import com.garlavo.android.nfl.bean.player.FumbleStat;
import com.garlavo.android.nfl.bean.player.FumbleTitle;
import com.garlavo.android.nfl.bean.player.KickReturns;
import com.garlavo.android.nfl.bean.player.KickReturnsTitle;
import com.garlavo.android.nfl.bean.player.KickingStat;
import com.garlavo.android.nfl.bean.player.KickingTitle;
import com.garlavo.android.nfl.bean.player.PassingStat;
import com.garlavo.android.nfl.bean.player.PassingTitle;
import com.garlavo.android.nfl.bean.player.PuntReturnStat;
import com.garlavo.android.nfl.bean.player.PuntingStat;
import com.garlavo.android.nfl.bean.player.PuntingTitle;
import com.garlavo.android.nfl.bean.player.ReceivingStat;
import com.garlavo.android.nfl.bean.player.ReceivingTitle;
import com.garlavo.android.nfl.bean.player.RushingStat;
import com.garlavo.android.nfl.bean.player.RushingTitle;
import com.garlavo.android.nfl.ui.widget.holder.GameStatsHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.GameStatsHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class GameStatsAdapter extends RecyclerView.Adapter<GameStatsHolder>
        implements StickyRecyclerHeadersAdapter<GameStatsHeadHolder> {

    /**
     * May be null, in which case the count is 0 and getItem returns null.
     */
    private List<BoxScoreItem> statList;
    private LayoutInflater inflater;

    private boolean isPlay;

    /**
     * Keeps the caller's list reference; isPlay has no setter, so the layout choice cannot change
     * later.
     */
    public GameStatsAdapter(Context context, List<BoxScoreItem> statList, boolean isPlay) {
        this.inflater = LayoutInflater.from(context);
        this.statList = statList;
        this.isPlay = isPlay;
    }

    @Override
    public GameStatsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // isPlay selects the play row layout; otherwise the default stats layout is used.
        return new GameStatsHolder(inflater.inflate(isPlay ? R.layout.item_stats_play : R.layout.item_stats, parent, false));
    }

    @Override
    public void onBindViewHolder(GameStatsHolder holder, int position) {
        holder.resetView(getItem(position));
    }

    @Override
    public long getHeaderId(int position) {
        // The first matching instanceof wins, so the order of these checks decides the id if an
        // item matches more than one type. Adjacent rows with the same id share one sticky header,
        // so rows of a category appear under a single header only when they sit together in the
        // list.
        BoxScoreItem item = getItem(position);
        if (item != null) {
            if (item instanceof DefensiveStat) {
                return 1;
            } else if (item instanceof KickingStat) {
                return 2;
            } else if (item instanceof KickReturns) {
                return 3;
            } else if (item instanceof PassingStat) {
                return 4;
            } else if (item instanceof PuntingStat) {
                return 5;
            } else if (item instanceof ReceivingStat) {
                return 6;
            } else if (item instanceof RushingStat) {
                return 7;
            } else if (item instanceof FumbleStat) {
                return 8;
            } else if (item instanceof PuntReturnStat) {
                return 9;
            }
        }
        // Null items and any type not listed get id 0.
        return 0;
    }

    @Override
    public GameStatsHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // isPlay goes both to the layout choice and to the holder itself.
        return new GameStatsHeadHolder(inflater.inflate(isPlay ? R.layout.item_game_stats_head_play : R.layout.item_game_stats_head, parent, false), isPlay);
    }

    @Override
    public void onBindHeaderViewHolder(GameStatsHeadHolder holder, int position) {
        // getHeaderId is evaluated again for each branch tested. Each category builds a fresh
        // title object with its own key prefix, and the player-column key is the same in every
        // case. For id 0 no branch matches and resetView is not called.
        if (getHeaderId(position) == 1) {
            DefensiveTitle defensiveTitle = new DefensiveTitle();
            defensiveTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            defensiveTitle.setStatsTitle("nl.p.gamedetail.stats.defensive.title");
            defensiveTitle.setTitleOne("nl.p.gamedetail.stats.defensive.titleone");
            defensiveTitle.setTitleTwo("nl.p.gamedetail.stats.defensive.titletwo");
            defensiveTitle.setTitleThree("nl.p.gamedetail.stats.defensive.titlethree");
            defensiveTitle.setTitleFour("nl.p.gamedetail.stats.defensive.titlefour");
            holder.resetView(defensiveTitle);
        } else if(getHeaderId(position) == 2){
            KickingTitle kickingTitle = new KickingTitle();
            kickingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            kickingTitle.setStatsTitle("nl.p.gamedetail.stats.kicking.title");
            kickingTitle.setTitleOne("nl.p.gamedetail.stats.kicking.titleone");
            kickingTitle.setTitleTwo("nl.p.gamedetail.stats.kicking.titletwo");
            kickingTitle.setTitleThree("nl.p.gamedetail.stats.kicking.titlethree");
            kickingTitle.setTitleFour("nl.p.gamedetail.stats.kicking.titlefour");
            holder.resetView(kickingTitle);
        } else if(getHeaderId(position) == 3){
            KickReturnsTitle kickReturnsTitle = new KickReturnsTitle();
            kickReturnsTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            kickReturnsTitle.setStatsTitle("nl.p.gamedetail.stats.kickreturn.title");
            kickReturnsTitle.setTitleOne("nl.p.gamedetail.stats.kickreturn.titleone");
            kickReturnsTitle.setTitleTwo("nl.p.gamedetail.stats.kickreturn.titletwo");
            kickReturnsTitle.setTitleThree("nl.p.gamedetail.stats.kickreturn.titlethree");
            kickReturnsTitle.setTitleFour("nl.p.gamedetail.stats.kickreturn.titlefour");
            holder.resetView(kickReturnsTitle);
        } else if(getHeaderId(position) == 4){
            PassingTitle passingTitle = new PassingTitle();
            passingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            passingTitle.setStatsTitle("nl.p.gamedetail.stats.passing.title");
            passingTitle.setTitleOne("nl.p.gamedetail.stats.passing.titleone");
            passingTitle.setTitleTwo("nl.p.gamedetail.stats.passing.titletwo");
            passingTitle.setTitleThree("nl.p.gamedetail.stats.passing.titlethree");
            passingTitle.setTitleFour("nl.p.gamedetail.stats.passing.titlefour");
            holder.resetView(passingTitle);
        } else if(getHeaderId(position) == 5){
            PuntingTitle puntingTitle = new PuntingTitle();
            puntingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            puntingTitle.setStatsTitle("nl.p.gamedetail.stats.punting.title");
            puntingTitle.setTitleOne("nl.p.gamedetail.stats.punting.titleone");
            puntingTitle.setTitleTwo("nl.p.gamedetail.stats.punting.titletwo");
            puntingTitle.setTitleThree("nl.p.gamedetail.stats.punting.titlethree");
            puntingTitle.setTitleFour("nl.p.gamedetail.stats.punting.titlefour");
            holder.resetView(puntingTitle);
        } else if(getHeaderId(position) == 6){
            ReceivingTitle receivingTitle = new ReceivingTitle();
            receivingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            receivingTitle.setStatsTitle("nl.p.gamedetail.stats.receiving.title");
            receivingTitle.setTitleOne("nl.p.gamedetail.stats.receiving.titleone");
            receivingTitle.setTitleTwo("nl.p.gamedetail.stats.receiving.titletwo");
            receivingTitle.setTitleThree("nl.p.gamedetail.stats.receiving.titlethree");
            receivingTitle.setTitleFour("nl.p.gamedetail.stats.receiving.titlefour");
            holder.resetView(receivingTitle);
        } else if(getHeaderId(position) == 7){
            RushingTitle rushingTitle = new RushingTitle();
            rushingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            rushingTitle.setStatsTitle("nl.p.gamedetail.stats.rushing.title");
            rushingTitle.setTitleOne("nl.p.gamedetail.stats.rushing.titleone");
            rushingTitle.setTitleTwo("nl.p.gamedetail.stats.rushing.titletwo");
            rushingTitle.setTitleThree("nl.p.gamedetail.stats.rushing.titlethree");
            rushingTitle.setTitleFour("nl.p.gamedetail.stats.rushing.titlefour");
            holder.resetView(rushingTitle);
        } else if(getHeaderId(position) == 8){
            FumbleTitle fumbleTitle = new FumbleTitle();
            fumbleTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            fumbleTitle.setStatsTitle("nl.p.gamedetail.stats.fumble.title");
            fumbleTitle.setTitleOne("nl.p.gamedetail.stats.fumble.titleone");
            fumbleTitle.setTitleTwo("nl.p.gamedetail.stats.fumble.titletwo");
            fumbleTitle.setTitleThree("nl.p.gamedetail.stats.fumble.titlethree");
            fumbleTitle.setTitleFour("nl.p.gamedetail.stats.fumble.titlefour");
            holder.resetView(fumbleTitle);
        }  else if(getHeaderId(position) == 9){
            // Id 9, punt returns, fills a FumbleTitle instance with the punt-return keys.
            FumbleTitle puntReturnTitle = new FumbleTitle();
            puntReturnTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            puntReturnTitle.setStatsTitle("nl.p.gamedetail.stats.puntreturn.title");
            puntReturnTitle.setTitleOne("nl.p.gamedetail.stats.puntreturn.titleone");
            puntReturnTitle.setTitleTwo("nl.p.gamedetail.stats.puntreturn.titletwo");
            puntReturnTitle.setTitleThree("nl.p.gamedetail.stats.puntreturn.titlethree");
            puntReturnTitle.setTitleFour("nl.p.gamedetail.stats.puntreturn.titlefour");
            holder.resetView(puntReturnTitle);
        }
    }

    @Override
    public int getItemCount() {
        return statList != null ? statList.size() : 0;
    }

    /**
     * Stores the new list by reference and rebinds everything, headers included.
     */
    public void resetData(List<BoxScoreItem> list) {
        this.statList = list;
        notifyDataSetChanged();
    }

    public BoxScoreItem getItem(int position) {
        // With a non-null list the position goes to List.get and must be in range.
        return statList != null ? statList.get(position) : null;
    }
}

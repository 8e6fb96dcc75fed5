/*
 * Lays out a game's box score as one RecyclerView list of mixed rows, and through the
 * sticky-headers adapter pins a column-title header over each player-stat category.
 * getItemViewType maps each BoxScoreItem subtype to a view-type number, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder dispatches by holder class. getHeaderId gives each
 * stat category its own id, and onBindHeaderViewHolder turns that id back into a title object
 * filled with localization keys. resetData swaps the list, the game and the away flag, then
 * redraws every row; the play flag picks alternate layouts.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.TeamScore;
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
import com.garlavo.android.nfl.bean.player.PlayerStatsTitle;
import com.garlavo.android.nfl.bean.player.PuntReturnStat;
import com.garlavo.android.nfl.bean.player.PuntingStat;
import com.garlavo.android.nfl.bean.player.PuntingTitle;
import com.garlavo.android.nfl.bean.player.ReceivingStat;
import com.garlavo.android.nfl.bean.player.ReceivingTitle;
import com.garlavo.android.nfl.bean.player.RushingStat;
import com.garlavo.android.nfl.bean.player.RushingTitle;
import com.garlavo.android.nfl.bean.player.TeamNameTitle;
import com.garlavo.android.nfl.bean.player.TeamScoreTitle;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UITeamStatsTitle;
import com.garlavo.android.nfl.ui.widget.holder.EmptyHolder;
import com.garlavo.android.nfl.ui.widget.holder.GameStatsHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.GameStatsHolder;
import com.garlavo.android.nfl.ui.widget.holder.GameTeamStatsHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.PlayerStatsTitleHolder;
import com.garlavo.android.nfl.ui.widget.holder.TeamNameTitleHolder;
import com.garlavo.android.nfl.ui.widget.holder.TeamScoreHolder;
import com.garlavo.android.nfl.ui.widget.holder.TeamScoreTitleHolder;
import com.garlavo.android.nfl.ui.widget.holder.TeamStatsHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class GameMachUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<GameStatsHeadHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<BoxScoreItem> boxScoreItems;
    private UIGame game;
    /**
     * Handed to PlayerStatsTitleHolder on every bind; stays true until resetData passes another
     * value.
     */
    private boolean away = true;
    private PlayerStatsTitleHolder.TeamCheckCallBack teamCheckCallBack;
    /**
     * Set only in the constructor; when true, the score, team-stats and score-title rows use their
     * _play layouts.
     */
    private boolean play;

    /**
     * The list is kept by reference, so later changes to it appear only after a notify call, such
     * as the one in resetData.
     */
    public GameMachUpAdapter(Context context, List<BoxScoreItem> boxScoreItems, UIGame game, PlayerStatsTitleHolder.TeamCheckCallBack teamCheckCallBack, boolean play) {
        this.context = context;
        this.boxScoreItems = boxScoreItems;
        this.layoutInflater = LayoutInflater.from(context);
        this.game = game;
        this.teamCheckCallBack = teamCheckCallBack;
        this.play= play;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These numbers must match getItemViewType: 1 team score, 2 team stats, 3 team-stats head,
        // 4 player stat row, 5 player-stats title, 6 score title, 7 team-name title.
        if (viewType == 1) {
            return new TeamScoreHolder(layoutInflater.inflate(play? R.layout.item_team_score_play:R.layout.item_team_score, parent, false));
        } else if (viewType == 2) {
            return new TeamStatsHolder(layoutInflater.inflate(play? R.layout.item_team_stats_play:R.layout.item_team_stats, parent, false), game, play);
        } else if (viewType == 3) {
            return new GameTeamStatsHeadHolder(layoutInflater.inflate(R.layout.item_game_team_stats_head, parent, false));
        } else if (viewType == 4) {
            return new GameStatsHolder(layoutInflater.inflate(R.layout.item_stats, parent, false));
        } else if (viewType == 5) {
            return new PlayerStatsTitleHolder(layoutInflater.inflate(R.layout.player_stats_title, parent, false), teamCheckCallBack);
        } else if (viewType == 6) {
            return new TeamScoreTitleHolder(layoutInflater.inflate(play? R.layout.box_score_title_play :R.layout.box_score_title, parent, false));
        } else if (viewType == 7) {
            return new TeamNameTitleHolder(layoutInflater.inflate(R.layout.team_name_title, parent, false));

        } else {
            // Any other view type gets a bare View, so onCreateViewHolder still returns a holder
            // rather than null.
            return new EmptyHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, not on the item, so each holder type has one binding
        // path. Type 1 also covers null items, so TeamScoreHolder may receive null. The
        // player-stats-title and team-name-title rows read from game and away instead of the row's
        // item.
        if (holder instanceof TeamScoreHolder) {
            ((TeamScoreHolder) holder).resetView((TeamScore) getItemAt(position));
        } else if (holder instanceof TeamStatsHolder) {
            ((TeamStatsHolder) holder).reSetView(getItemAt(position), position);
        } else if (holder instanceof GameTeamStatsHeadHolder) {
            ((GameTeamStatsHeadHolder) holder).resetView();
        } else if (holder instanceof GameStatsHolder) {
            ((GameStatsHolder) holder).resetView(getItemAt(position));
        } else if (holder instanceof PlayerStatsTitleHolder) {
            ((PlayerStatsTitleHolder) holder).resetView(game, away);
        } else if (holder instanceof TeamScoreTitleHolder) {
            ((TeamScoreTitleHolder) holder).resetView();
        } else if (holder instanceof TeamNameTitleHolder) {
            ((TeamNameTitleHolder) holder).resetView(game);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters. TeamScore and UITeamStatsTitle are tested first. Anything that is none of
        // the nine player-stat classes is then either one of three title types or a team-stats row
        // (2). The nine stat classes become 4. For example, a RushingStat maps to 4, a
        // PlayerStatsTitle to 5, and any other BoxScoreItem class to 2.
        BoxScoreItem boxScoreItem = getItemAt(position);
        if (boxScoreItem == null || boxScoreItem instanceof TeamScore) {
            return 1;
        } else if (boxScoreItem instanceof UITeamStatsTitle) {
            return 3;
        } else if (!(boxScoreItem instanceof DefensiveStat)
                && !(boxScoreItem instanceof KickingStat)
                && !(boxScoreItem instanceof KickReturns)
                && !(boxScoreItem instanceof PassingStat)
                && !(boxScoreItem instanceof PuntingStat)
                && !(boxScoreItem instanceof ReceivingStat)
                && !(boxScoreItem instanceof RushingStat)
                && !(boxScoreItem instanceof FumbleStat)
                && !(boxScoreItem instanceof PuntReturnStat)) {
            if (boxScoreItem instanceof PlayerStatsTitle) {
                return 5;
            } else if (boxScoreItem instanceof TeamScoreTitle) {
                return 6;
            } else if (boxScoreItem instanceof TeamNameTitle) {
                return 7;
            } else {
                return 2;
            }
        } else {
            return 4;
        }
    }


    /**
     * Keeps the new list by reference. notifyDataSetChanged rebinds every row, which also
     * refreshes the title rows that depend on game and away.
     */
    public void resetData(List<BoxScoreItem> boxScoreItems, boolean away, UIGame game) {
        this.game = game;
        this.boxScoreItems = boxScoreItems;
        this.away = away;
        notifyDataSetChanged();
    }

    /**
     * Returns null only when no list is set. Otherwise the position must be below getItemCount, or
     * List.get throws.
     */
    private BoxScoreItem getItemAt(int position) {
        return boxScoreItems != null ? boxScoreItems.get(position) : null;
    }

    /**
     * Rows with the same id share one sticky header. Id 0 covers position 0, null items and every
     * non-stat row; ids 1 to 9 each name one stat category. For example, rows TeamScore,
     * PassingStat, PassingStat, RushingStat get ids 0, 4, 4, 7, so passing and rushing each get a
     * header. Position 0 is always 0, even when it holds a stat.
     */
    @Override
    public long getHeaderId(int position) {
        long headerId = 0;
        BoxScoreItem item = getItemAt(position);
        if (position == 0 || item == null) {
            return headerId;
        }
        if (item instanceof DefensiveStat) {
            headerId = 1;
        } else if (item instanceof KickingStat) {
            headerId = 2;
        } else if (item instanceof KickReturns) {
            headerId = 3;
        } else if (item instanceof PassingStat) {
            headerId = 4;
        } else if (item instanceof PuntingStat) {
            headerId = 5;
        } else if (item instanceof ReceivingStat) {
            headerId = 6;
        } else if (item instanceof RushingStat) {
            headerId = 7;
        } else if (item instanceof FumbleStat) {
            headerId = 8;
        } else if (item instanceof PuntReturnStat) {
            headerId = 9;
        }
        return headerId;
    }

    @Override
    public GameStatsHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Every category shares this one header layout; the category labels arrive only at bind
        // time.
        return new GameStatsHeadHolder(layoutInflater.inflate(R.layout.item_game_stats_head, parent, false), false);
    }

    @Override
    public void onBindHeaderViewHolder(GameStatsHeadHolder holder, int position) {
        // Builds a fresh title object on each bind from the header id. Every field holds a
        // localization key rather than display text, and all nine categories share the same
        // player-column key.
        if (getHeaderId(position) == 1) {
            DefensiveTitle defensiveTitle = new DefensiveTitle();
            defensiveTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            defensiveTitle.setStatsTitle("nl.p.gamedetail.stats.defensive.title");
            defensiveTitle.setTitleOne("nl.p.gamedetail.stats.defensive.titleone");
            defensiveTitle.setTitleTwo("nl.p.gamedetail.stats.defensive.titletwo");
            defensiveTitle.setTitleThree("nl.p.gamedetail.stats.defensive.titlethree");
            defensiveTitle.setTitleFour("nl.p.gamedetail.stats.defensive.titlefour");
            holder.resetView(defensiveTitle);
        } else if (getHeaderId(position) == 2) {
            KickingTitle kickingTitle = new KickingTitle();
            kickingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            kickingTitle.setStatsTitle("nl.p.gamedetail.stats.kicking.title");
            kickingTitle.setTitleOne("nl.p.gamedetail.stats.kicking.titleone");
            kickingTitle.setTitleTwo("nl.p.gamedetail.stats.kicking.titletwo");
            kickingTitle.setTitleThree("nl.p.gamedetail.stats.kicking.titlethree");
            kickingTitle.setTitleFour("nl.p.gamedetail.stats.kicking.titlefour");
            holder.resetView(kickingTitle);
        } else if (getHeaderId(position) == 3) {
            KickReturnsTitle kickReturnsTitle = new KickReturnsTitle();
            kickReturnsTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            kickReturnsTitle.setStatsTitle("nl.p.gamedetail.stats.kickreturn.title");
            kickReturnsTitle.setTitleOne("nl.p.gamedetail.stats.kickreturn.titleone");
            kickReturnsTitle.setTitleTwo("nl.p.gamedetail.stats.kickreturn.titletwo");
            kickReturnsTitle.setTitleThree("nl.p.gamedetail.stats.kickreturn.titlethree");
            kickReturnsTitle.setTitleFour("nl.p.gamedetail.stats.kickreturn.titlefour");
            holder.resetView(kickReturnsTitle);
        } else if (getHeaderId(position) == 4) {
            PassingTitle passingTitle = new PassingTitle();
            passingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            passingTitle.setStatsTitle("nl.p.gamedetail.stats.passing.title");
            passingTitle.setTitleOne("nl.p.gamedetail.stats.passing.titleone");
            passingTitle.setTitleTwo("nl.p.gamedetail.stats.passing.titletwo");
            passingTitle.setTitleThree("nl.p.gamedetail.stats.passing.titlethree");
            passingTitle.setTitleFour("nl.p.gamedetail.stats.passing.titlefour");
            holder.resetView(passingTitle);
        } else if (getHeaderId(position) == 5) {
            PuntingTitle puntingTitle = new PuntingTitle();
            puntingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            puntingTitle.setStatsTitle("nl.p.gamedetail.stats.punting.title");
            puntingTitle.setTitleOne("nl.p.gamedetail.stats.punting.titleone");
            puntingTitle.setTitleTwo("nl.p.gamedetail.stats.punting.titletwo");
            puntingTitle.setTitleThree("nl.p.gamedetail.stats.punting.titlethree");
            puntingTitle.setTitleFour("nl.p.gamedetail.stats.punting.titlefour");
            holder.resetView(puntingTitle);
        } else if (getHeaderId(position) == 6) {
            ReceivingTitle receivingTitle = new ReceivingTitle();
            receivingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            receivingTitle.setStatsTitle("nl.p.gamedetail.stats.receiving.title");
            receivingTitle.setTitleOne("nl.p.gamedetail.stats.receiving.titleone");
            receivingTitle.setTitleTwo("nl.p.gamedetail.stats.receiving.titletwo");
            receivingTitle.setTitleThree("nl.p.gamedetail.stats.receiving.titlethree");
            receivingTitle.setTitleFour("nl.p.gamedetail.stats.receiving.titlefour");
            holder.resetView(receivingTitle);
        } else if (getHeaderId(position) == 7) {
            RushingTitle rushingTitle = new RushingTitle();
            rushingTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            rushingTitle.setStatsTitle("nl.p.gamedetail.stats.rushing.title");
            rushingTitle.setTitleOne("nl.p.gamedetail.stats.rushing.titleone");
            rushingTitle.setTitleTwo("nl.p.gamedetail.stats.rushing.titletwo");
            rushingTitle.setTitleThree("nl.p.gamedetail.stats.rushing.titlethree");
            rushingTitle.setTitleFour("nl.p.gamedetail.stats.rushing.titlefour");
            holder.resetView(rushingTitle);
        } else if (getHeaderId(position) == 8) {
            FumbleTitle fumbleTitle = new FumbleTitle();
            fumbleTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            fumbleTitle.setStatsTitle("nl.p.gamedetail.stats.fumble.title");
            fumbleTitle.setTitleOne("nl.p.gamedetail.stats.fumble.titleone");
            fumbleTitle.setTitleTwo("nl.p.gamedetail.stats.fumble.titletwo");
            fumbleTitle.setTitleThree("nl.p.gamedetail.stats.fumble.titlethree");
            fumbleTitle.setTitleFour("nl.p.gamedetail.stats.fumble.titlefour");
            holder.resetView(fumbleTitle);
        } else if (getHeaderId(position) == 9) {
            // Id 9 reuses the FumbleTitle class but fills it with the puntreturn keys.
            FumbleTitle puntReturnTitle = new FumbleTitle();
            puntReturnTitle.setPlayerTitle("nl.p.gamedetail.stats.player");
            puntReturnTitle.setStatsTitle("nl.p.gamedetail.stats.puntreturn.title");
            puntReturnTitle.setTitleOne("nl.p.gamedetail.stats.puntreturn.titleone");
            puntReturnTitle.setTitleTwo("nl.p.gamedetail.stats.puntreturn.titletwo");
            puntReturnTitle.setTitleThree("nl.p.gamedetail.stats.puntreturn.titlethree");
            puntReturnTitle.setTitleFour("nl.p.gamedetail.stats.puntreturn.titlefour");
            holder.resetView(puntReturnTitle);
        } else {
            // Id 0, used for non-stat rows and position 0, gets an empty RushingTitle with no keys
            // set.
            holder.resetView(new RushingTitle());
        }

    }

    @Override
    public int getItemCount() {
        // Counts 0 when no list is set, so RecyclerView asks for no positions and the null path in
        // getItemAt is not reached from here.
        return boxScoreItems != null ? boxScoreItems.size() : 0;
    }
}

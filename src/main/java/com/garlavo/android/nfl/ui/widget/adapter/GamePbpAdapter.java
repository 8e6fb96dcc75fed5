/*
 * Feeds a RecyclerView with play-by-play rows and groups them under sticky headers keyed by
 * quarter. layoutType is fixed at construction and picks the row and header layouts. On every bind
 * each holder receives the row, playType, the highlight fields set through the setters, and the
 * game. A shared click listener toggles a row's expanded state, refreshes only that row and
 * scrolls the list; for the last row a Handler adds a delayed scroll. The lookup helpers search
 * the same list by event id or quarter.
 */
package com.garlavo.android.nfl.ui.widget.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.widget.holder.GamePbpHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.GamePbpHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Adapter for play-by-play rows with sticky headers grouped by quarter. layoutType picks the item
 * and header layouts; playType is only changed through setData and is passed to each holder.
 */
public class GamePbpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<GamePbpHeadHolder> {

    /**
     * Held by reference from the constructor or setData; may be null, which getItemCount and
     * getItem treat as an empty list.
     */
    private List<UIGamePbpRow> rows;
    private LayoutInflater inflater;
    public static final int LAYOUT_TYPE_PHONE = 0;
    public static final int LAYOUT_TYPE_TABLE = 1;

    public static final int LAYOUT_TYPE_PLAY = 3;


    private int playType;

    private int layoutType;
    private RecyclerView recyclerView;
    /**
     * Passed to every bind together with coachFilm; setClickPbpRow stores both without notifying,
     * so visible rows only see new values on their next bind.
     */
    private UIGamePbpRow clickPbpRow;
    private boolean coachFilm;
    /**
     * needUpdatePosition, updatePosition and updateGameId are likewise only forwarded to holders
     * on bind; their setters trigger no refresh.
     */
    private boolean needUpdatePosition;

    private long updatePosition;
    private String updateGameId;

    private UIGame currentGame;

    private GamePbpHolder.GamePbpItemCallBack callBack;

    /**
     * getHeaderId compares row quarters against these constants.
     */
    private final int unitOne = 1;

    private final int unitTwo = 2;

    private final int unitThree = 3;

    private final int unitFour = 4;

    private final int unitFive = 5;

    private final int unitSix = 6;

    private final int unitSeven = 7;

    private final int unitZero = 0;

    private final int unitEight = 8;

    private final int unitNine = 9;

    /**
     * Stores the list by reference, plus the callback and game handed to each holder; playType
     * stays 0 until setData is called.
     */
    public GamePbpAdapter(Context context, List<UIGamePbpRow> rows, RecyclerView recyclerView, GamePbpHolder.GamePbpItemCallBack callBack, int layoutType, UIGame game) {
        currentGame = game;
        this.recyclerView = recyclerView;
        this.rows = rows;
        this.inflater = LayoutInflater.from(context);
        this.callBack = callBack;
        this.layoutType = layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // LAYOUT_TYPE_PHONE and any unlisted value fall through to the default row layout.
        if (layoutType == LAYOUT_TYPE_TABLE)
            itemView = inflater.inflate(R.layout.item_game_pbp_table, parent, false);
        else if (layoutType == LAYOUT_TYPE_PLAY)
            itemView = inflater.inflate(R.layout.item_game_pbp_play, parent, false);
        else
            itemView = inflater.inflate(R.layout.item_game_pbp, parent, false);

        // Every row shares the one clickListener below. The holder gets the playType current at
        // creation time, and every bind passes the current value again.
        return new GamePbpHolder(itemView, clickListener, playType, callBack, layoutType, currentGame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only GamePbpHolder instances are bound; the adapter position itself is also passed
        // through to the holder.
        if (holder instanceof GamePbpHolder) {
            ((GamePbpHolder) holder).resetView(getItem(position), playType, clickPbpRow, coachFilm, needUpdatePosition, updatePosition, position, updateGameId, currentGame);
        }
    }

    @Override
    public long getHeaderId(int position) {
        UIGamePbpRow row = getItem(position);
        // Quarters 1 to 5 use their own number as header id, quarter 0 gets id 7 and any other
        // value gets 0. Example: a row with quarter 0 sits under header 7, one with quarter 6
        // under header 0, and adjacent rows with equal ids share one sticky header.
        return row.getQuarter() == unitOne ? unitOne :
                row.getQuarter() == unitTwo ? unitTwo :
                        row.getQuarter() == unitThree ? unitThree :
                                row.getQuarter() == unitFour ? unitFour :
                                        row.getQuarter() == unitFive ? unitFive :
                                                row.getQuarter() == unitZero ? unitSeven : unitZero;
    }

    @Override
    public GamePbpHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view;
        // Only LAYOUT_TYPE_PLAY has its own header layout; table and phone share the default one.
        if (layoutType == LAYOUT_TYPE_PLAY) {
            view = inflater.inflate(R.layout.item_game_pbp_play_head, parent, false);
        } else{
            view = inflater.inflate(R.layout.item_game_pbp_head, parent, false);
        }
        return new GamePbpHeadHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(GamePbpHeadHolder holder, int position) {
        // The holder receives the mapped header id, not the raw quarter, so quarter 0 arrives as
        // 7.
        holder.resetView(getHeaderId(position));
    }

    @Override
    public int getItemCount() {
        return rows != null ? rows.size() : 0;
    }

    public UIGamePbpRow getItem(int position) {
        // Returns null for -1 or for a null or empty list; any other position goes straight to
        // List.get and must be in range.
        return position == -1 || rows == null || rows.isEmpty() ? null : rows.get(position);
    }

    /**
     * The list reference is stored, not copied. The new playType reaches holders on the full
     * rebind that follows.
     */
    public void setData(List<UIGamePbpRow> list, int playType) {
        rows = list;
        this.playType = playType;
        notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION is returned when the view has no adapter position yet; such clicks are
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                UIGamePbpRow row = rows.get(position);
                // Flipping the flag and marking the bind as coming from the item animator lets the
                // holder tell this rebind apart from an ordinary one; notifyItemChanged rebinds
                // this row only.
                row.setIsExpanded(!row.isExpanded());
                row.setBindViewRequestFromItemAnimator(true);
                notifyItemChanged(position);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // findLastVisibleItemPosition also counts a row that is only partly on screen.
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // For the last row, message 1 is posted so the handler scrolls 300 pixels down 500
                // ms later.
                if(position+1 == rows.size()){
                   handler.sendEmptyMessageDelayed(1,500);
                }

                // When the clicked row is the last visible one, scrolling to the next position
                // brings the row below it into view.
                if(lastCompletelyVisibleItemPosition == position && (position+1)<=rows.size()){
                    ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPosition(position+1);
                }
            }


        }

    };
    /**
     * Ignores the message contents and scrolls the list 300 pixels down; the no-argument Handler
     * runs on the looper of the thread that creates the adapter.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recyclerView.scrollBy(0,300);
        }
    };



    public void setClickPbpRow(UIGamePbpRow row, boolean coachFilm) {
        this.clickPbpRow = row;
        this.coachFilm = coachFilm;
    }

    public void setNeedUpdatePosition(boolean needUpdatePosition) {
        this.needUpdatePosition = needUpdatePosition;
    }

    public void setUpdatePosition(long position) {
        updatePosition = position;
    }

    public void setUpdateGameId(String id) {
        updateGameId = id;
    }

    public void setGame(UIGame game) {
        currentGame = game;
    }

    /**
     * Finds the row with the same event id and returns the one after it, wrapping to the first
     * row. Example: with 3 rows and a match at index 2, position becomes 3, which is not below 3,
     * so row 0 is returned. A null event id or no match leaves position 0 and also returns row 0.
     */
    public UIGamePbpRow getNextPbpRow(UIGamePbpRow row) {
        UIGamePbpRow resultRow = null;
        if (row == null || rows == null || rows.size() == 0) {
            return resultRow;
        }
        int position = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (row.getEventId() != null && row.getEventId().equals(rows.get(i).getEventId())) {
                position = i + 1;
                break;
            }
        }
        if (position < rows.size())
            resultRow = rows.get(position);
        else
            resultRow = rows.get(0);

        return resultRow;
    }

    /**
     * Same scan, but it returns the index itself: a match at index 1 of 3 rows gives 2, a match on
     * the last row gives rows.size(), and no match, a null row or an empty list gives 0.
     */
    public int getNextPbpRowPosition(UIGamePbpRow row) {
        int position = 0;
        if (row == null || rows == null || rows.size() == 0) {
            return position;
        }

        for (int i = 0; i < rows.size(); i++) {
            if (row.getEventId() != null && row.getEventId().equals(rows.get(i).getEventId())) {
                position = i + 1;
                break;
            }
        }
        if (position > rows.size())
            position = 0;
        return position;
    }

    /**
     * Returns the first index whose quarter equals the argument; no match gives 0, the same result
     * as a match on the first row.
     */
    public int getQuarterPosition(int quarter) {
        int position = 0;
        if (rows != null && rows.size() != 0) {
            for (int i = 0; i < rows.size(); i++) {
                if (quarter == rows.get(i).getQuarter()) {
                    return i;
                }
            }
        }
        return position;
    }
}

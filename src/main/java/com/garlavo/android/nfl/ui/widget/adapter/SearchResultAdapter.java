/*
 * Shows play documents in a RecyclerView under sticky headers per season and week, expanding a row
 * when it is tapped. Row clicks go through one shared listener that flips the document's expanded
 * flag, rebinds that row and scrolls so the expanded content can come into view. Holders report
 * full-replay and coaches-film choices back to this adapter, which remembers the chosen play and
 * mode, redraws every row so only that play is marked, then forwards the choice to the outer
 * callback. viewMode picks one row layout for the whole list.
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
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nfl.ui.widget.holder.SearchResultHeadHolder;
import com.garlavo.android.nfl.ui.widget.holder.SearchResultHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultHolder> implements SearchResultHolder.SearchResultItemCallBack, StickyRecyclerHeadersAdapter<SearchResultHeadHolder> {

    private List<UIDoc> docs;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private SearchResultHolder.SearchResultItemCallBack itemCallBack;
    private Context context;
    private UIDoc selectedDoc;
    /**
     * 1 selects the table row layout; any other value selects the standard layout.
     */
    private int viewMode;
    /**
     * True after coaches film is chosen, false after full replay; passed to every bound row.
     */
    private boolean coachesFilmMode;

    public SearchResultAdapter(Context context, RecyclerView recyclerView, int mode, SearchResultHolder.SearchResultItemCallBack itemCallBack) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.recyclerView = recyclerView;
        this.viewMode = mode;
        this.itemCallBack = itemCallBack;
    }

    /**
     * One listener is shared by all holders; it maps the clicked view back to its position through
     * the RecyclerView.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // NO_POSITION means the view's adapter position is not known, for example while it is
            // being removed.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                UIDoc doc = docs.get(position);
                doc.setIsExpanded(!doc.isExpanded());
                // The flag travels with the document into the rebind that notifyItemChanged
                // triggers next.
                doc.setBindViewRequestFromItemAnimator(true);
                notifyItemChanged(position);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Tapping the final row schedules a 300-pixel scroll 500 ms later through
                // scrollHandler; in a list of 10 that is position 9.
                if (position + 1 == docs.size()) {
                    scrollHandler.sendEmptyMessageDelayed(1, 500);
                }
                // manually scroll the recyclerView to the next item if the selected item is the last visible one
                if (lastItemPosition == position && position + 1 <= docs.size()) {
                    linearLayoutManager.scrollToPosition(position + 1);
                }
            }
        }
    };

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructs the
     * adapter; every message, whatever its code, scrolls the list down 300 pixels.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            recyclerView.scrollBy(0, 300);
        }
    };

    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Every row gets the same layout, since viewType is not used.
        if (viewMode == 1) {
            view = inflater.inflate(R.layout.item_game_pbp_table, parent, false);

        } else {
            view = inflater.inflate(R.layout.item_game_pbp, parent, false);
        }
        // Passing this as the callback routes the holder's replay actions through onFullReplay and
        // onCoachesFilm here before they reach itemCallBack.
        return new SearchResultHolder(view, itemClickListener, context, viewMode, this);

    }

    @Override
    public void onBindViewHolder(SearchResultHolder holder, int position) {
        holder.resetView(getItem(position), isSelectedPlay(position), coachesFilmMode);
    }

    private boolean isSelectedPlay(int position) {
        boolean selected = false;
        // Matching by play id rather than by reference keeps the mark when setDocList brings new
        // objects for the same play.
        if (selectedDoc != null && getItem(position) != null) {
            selected = selectedDoc.getPlayId().equals(getItem(position).getPlayId());
        }
        return selected;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose season and week label key join into the same text get the same id and so
        // share a header; a null item gets 0.
        return getItem(position) != null ? Math.abs((getItem(position).getSeason() + getItem(position).getWeekLabelKey()).hashCode()) : 0;
    }

    @Override
    public SearchResultHeadHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new SearchResultHeadHolder(inflater.inflate(R.layout.item_search_result_head, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(SearchResultHeadHolder headHolder, int i) {
        headHolder.resetView(getItem(i));
    }

    @Override
    public int getItemCount() {
        return docs != null ? docs.size() : 0;
    }

    public UIDoc getItem(int position) {
        return docs != null ? docs.get(position) : null;
    }

    public void setDocList(List<UIDoc> docs) {
        this.docs = docs;
        notifyDataSetChanged();
    }

    @Override
    public void onFullReplay(UIDoc doc) {
        // Every row is redrawn because the previously marked play may sit at any position.
        selectedDoc = doc;
        coachesFilmMode = false;
        notifyDataSetChanged();
        if (itemCallBack != null) {
            itemCallBack.onFullReplay(doc);
        }
    }

    @Override
    public void onCoachesFilm(UIDoc doc) {
        // Same flow as onFullReplay, but with coaches film mode turned on.
        coachesFilmMode = true;
        selectedDoc = doc;
        notifyDataSetChanged();
        if (itemCallBack != null) {
            itemCallBack.onCoachesFilm(doc);
        }
    }
}

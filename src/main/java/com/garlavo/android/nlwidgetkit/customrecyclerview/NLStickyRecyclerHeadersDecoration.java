/*
 * Draws sticky section headers over a RecyclerView using the timehop sticky-headers helpers.
 * getItemOffsets reserves room above (vertical) or to the left (horizontal) of each item that
 * starts a new header section. onDrawOver then draws a header for each such item, or wherever
 * hasStickyHeader reports one, and stores its bounds by adapter position. findHeaderPositionUnder
 * and findHeaderRect search those stored bounds for touch handling, so they reflect the last draw
 * pass. The public constructor builds default helpers that share one orientation provider.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer;
import com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class NLStickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Cached bounds for all drawn headers.
     * The map key is the adapter position of the item the header was drawn for.
     */
    private final SparseArray<Rect> headerRects = new SparseArray<>();
    private final StickyRecyclerHeadersAdapter adapter;
    private final OrientationProvider orientationProvider;
    private final HeaderPositionCalculator headerPositionCalculator;
    private final HeaderProvider headerProvider;
    private final HeaderRenderer headerRenderer;
    private final DimensionCalculator dimensionCalculator;
    /**
     * Scratch rect reused for header margins on every offset call; it keeps no state between
     * calls.
     */
    private final Rect margins = new Rect();

    private NLStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                            HeaderRenderer headerRenderer,
                                            OrientationProvider orientationProvider,
                                            DimensionCalculator dimensionCalculator,
                                            HeaderProvider headerProvider,
                                            HeaderPositionCalculator headerPositionCalculator) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.headerRenderer = headerRenderer;
        this.dimensionCalculator = dimensionCalculator;
        this.headerPositionCalculator = headerPositionCalculator;
    }

    /**
     * Constructor for {@link NLStickyRecyclerHeadersDecoration}.
     *
     * @param adapter The adapter to get the headers from.
     */
    public NLStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        // The defaults assume a LinearLayoutManager for the orientation and reverse-layout checks.
        this(adapter, new LinearLayoutOrientationProvider(), new DimensionCalculator());
    }

    private NLStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                            OrientationProvider orientationProvider,
                                            DimensionCalculator dimensionCalculator) {
        // One HeaderViewCache becomes the header provider and, through the next constructor, also
        // an input to the position calculator, so offsets and drawing get headers from the same
        // provider.
        this(adapter, orientationProvider, dimensionCalculator,
                new HeaderRenderer(orientationProvider),
                new HeaderViewCache(adapter, orientationProvider)
        );
    }

    private NLStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                            OrientationProvider orientationProvider,
                                            DimensionCalculator dimensionCalculator,
                                            HeaderRenderer headerRenderer,
                                            HeaderProvider headerProvider) {
        this(adapter, headerRenderer, orientationProvider, dimensionCalculator, headerProvider,
                new HeaderPositionCalculator(adapter, headerProvider, orientationProvider, dimensionCalculator)
        );
    }

    /**
     * Sets the header offsets for a given adapter position based on the {@link OrientationProvider}.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int adapterPosition = parent.getChildAdapterPosition(view);
        // Children that have no adapter position get no header space.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Space is reserved only for items that the calculator says start a new header section.
        if (headerPositionCalculator.hasNewHeader(adapterPosition, orientationProvider.isReverseLayout(parent))) {
            View header = getHeaderView(parent, adapterPosition);
            // Only the top or left side is written, so the other sides keep the zeros from the
            // base call.
            setHeaderOffsets(outRect, header, orientationProvider.getOrientation(parent));
        }
    }

    private void setHeaderOffsets(Rect outRect, View header, int orientation) {
        dimensionCalculator.initMargins(margins, header);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Header height plus vertical margins: a 48 px header with 4 px top and bottom margins
            // reserves 56 px.
            outRect.top = header.getHeight() + margins.top + margins.bottom;
        } else {
            outRect.left = header.getWidth() + margins.left + margins.right;
        }
    }

    /** Draws the headers in {@link #headerRects} on the {@link Canvas}. */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        final int childCount = parent.getChildCount();
        // Nothing is drawn for an empty view or adapter, and the stored rects are left as they
        // are.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View itemView = parent.getChildAt(i);

            final int position = parent.getChildAdapterPosition(itemView);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }

            boolean hasStickyHeader = headerPositionCalculator.hasStickyHeader(itemView, orientationProvider.getOrientation(parent), position);
            if (hasStickyHeader || headerPositionCalculator.hasNewHeader(position, orientationProvider.isReverseLayout(parent))) {
                View header = headerProvider.getHeader(parent, position);
                // Each position's rect is created once and filled again on later draws.
                Rect headerOffset = headerRects.get(position);
                if (headerOffset == null) {
                    headerOffset = new Rect();
                    headerRects.put(position, headerOffset);
                }
                // Fills headerOffset with bounds computed using the sticky flag, then draws the
                // header at those bounds.
                headerPositionCalculator.initHeaderBounds(headerOffset, parent, header, itemView, hasStickyHeader);
                headerRenderer.drawHeader(parent, canvas, header, headerOffset);
            }
        }
    }

    /**
     * Returns the adapter position of the header drawn at the given x y location, or -1 if there is none.
     * {@link #onDrawOver(Canvas, RecyclerView, RecyclerView.State)} must be called before for this to be accurate.
     */
    public int findHeaderPositionUnder(int x, int y) {
        // Walks the keys in ascending adapter-position order and returns the first hit, so
        // overlapping rects resolve to the lowest position.
        for (int i = 0; i < headerRects.size(); i++) {
            Rect rect = headerRects.get(headerRects.keyAt(i));
            if (rect.contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Gets the header {@link View} for a given position from the header provider.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        return headerProvider.getHeader(parent, position);
    }

    /**
     * Clears the header view cache.
     */
    public void invalidateHeaders() {
        // Call this after header content changes so later offsets and draws fetch header views
        // again from the provider.
        headerProvider.invalidate();
    }

    /**
     * Does the same search as findHeaderPositionUnder but returns the bounds themselves, or null
     * when no stored header contains the point.
     */
    public Rect findHeaderRect(int touchX, int touchY) {
        for (int i = 0; i < headerRects.size(); i++) {
            final Rect rect = headerRects.get(headerRects.keyAt(i));
            if (rect.contains(touchX, touchY)) {
                return rect;
            }
        }

        return null;
    }
}

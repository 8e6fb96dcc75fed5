/*
 * Reserves room for and paints section headers over a RecyclerView laid out by a
 * LinearLayoutManager, using the stickyheadersrecyclerview helpers. The public constructor builds
 * one orientation provider, dimension calculator, header view cache and renderer, and hands the
 * same instances to a HeaderPositionCalculator, so offsets and drawing agree on the same header
 * views. During layout getItemOffsets makes space before each item that starts a header group.
 * After the children are drawn, onDrawOver places each needed header and records its bounds in
 * headerRects. The two find methods hit-test those recorded bounds, so they only see headers that
 * have been drawn at least once.
 */
package com.garlavo.android.nfl.ui.widget;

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

/**
 * Item decoration that reserves space for and draws sticky headers of a RecyclerView.
 */
public class CStickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
     /**
      * Decides whether a position starts a new header group or needs a header pinned to the
      * leading edge, and computes where that header goes.
      */
     private final HeaderPositionCalculator headerPositionCalculator;
     private final HeaderRenderer headerRenderer;
     private final DimensionCalculator dimensionCalculator;

     private final HeaderProvider headerProvider;
     private final StickyRecyclerHeadersAdapter adapter;
     private final OrientationProvider orientationProvider;

     /**
      * Last drawn bounds of each header, keyed by adapter position; entries are added or
      * overwritten in onDrawOver and never removed here, so a position scrolled away keeps its old
      * rectangle.
      */
     private final SparseArray<Rect> headerRects = new SparseArray<>();
     /**
      * Scratch rect that initMargins fills on each setHeaderOffsets call, reused so layout does
      * not allocate.
      */
     private final Rect headerMargins = new Rect();

     private CStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                              HeaderRenderer renderer,
                                              OrientationProvider orientationProvider,
                                              DimensionCalculator dimensionCalculator,
                                              HeaderProvider headerProvider,
                                              HeaderPositionCalculator headerPositionCalculator) {
         this.adapter = adapter;
         this.headerProvider = headerProvider;
         this.orientationProvider = orientationProvider;
         this.headerRenderer = renderer;
         this.dimensionCalculator = dimensionCalculator;
         this.headerPositionCalculator = headerPositionCalculator;
     }

     /**
      * Only public entry point; the private constructors chain so that the cache, renderer and
      * position calculator all share this adapter and these provider instances.
      */
     public CStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
         this(adapter, new LinearLayoutOrientationProvider(), new DimensionCalculator());
     }

     private CStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                              OrientationProvider orientationProvider,
                                              DimensionCalculator dimensionCalculator) {
         this(adapter, orientationProvider, dimensionCalculator,
                 new HeaderRenderer(orientationProvider), new HeaderViewCache(adapter, orientationProvider));
     }

     private CStickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                              OrientationProvider orientationProvider,
                                              DimensionCalculator dimensionCalculator,
                                              HeaderRenderer renderer,
                                              HeaderProvider headerProvider) {
         this(adapter, renderer, orientationProvider, dimensionCalculator, headerProvider,
                 new HeaderPositionCalculator(adapter, headerProvider, orientationProvider, dimensionCalculator));
     }

     @Override
     public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
         super.getItemOffsets(outRect, view, recyclerView, state);
         // Views being removed or not yet bound report NO_POSITION and get no header space.
         int position = recyclerView.getChildAdapterPosition(view);
         if (position != RecyclerView.NO_POSITION) {
             // Only the first item of a header group gets an offset, so each header's space
             // appears once per group rather than above every item.
             boolean hasStickyHeader = headerPositionCalculator.hasNewHeader(position, orientationProvider.isReverseLayout(recyclerView));
             if (hasStickyHeader) {
                 View header = getHeaderView(recyclerView, position);
                 setHeaderOffsets(outRect, header, orientationProvider.getOrientation(recyclerView));
             }
         }
     }

     /**
      * Sizes the gap from the header view's size plus its margins along the scroll axis; for
      * example a vertical list with a 48 px header and top and bottom margins of 4 and 8 gets
      * outRect.top = 48 + 4 + 8 = 60. The other sides keep what the caller set.
      */
     private void setHeaderOffsets(Rect outRect, View header, int orientation) {
         dimensionCalculator.initMargins(headerMargins, header);
         if (orientation == LinearLayoutManager.VERTICAL) {
             outRect.top = header.getHeight() + headerMargins.top + headerMargins.bottom;
         } else {
             outRect.left = header.getWidth() + headerMargins.left + headerMargins.right;
         }
     }

     @Override
     public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
         super.onDrawOver(canvas, recyclerView, state);
         // onDrawOver runs after the children draw, so headers painted here sit on top of the item
         // views.
         final int childCount = recyclerView.getChildCount();

         if (childCount <= 0 || adapter.getItemCount() <= 0) {
             return;
         }

         for (int i = 0; i < childCount; i++) {
             View child = recyclerView.getChildAt(i);
             int position = recyclerView.getChildAdapterPosition(child);
             if (position != RecyclerView.NO_POSITION) {
                 // A header is drawn either because this child is the one the sticky header pins
                 // to at the leading edge, or because the child starts a new group and its header
                 // fills the space reserved by getItemOffsets.
                 boolean hasStickyHeader = headerPositionCalculator.hasStickyHeader(child, orientationProvider
                         .getOrientation(recyclerView), position);

                 if (hasStickyHeader || headerPositionCalculator.hasNewHeader(position, orientationProvider
                         .isReverseLayout(recyclerView))) {
                     View header = headerProvider.getHeader(recyclerView, position);
                     // Each position keeps a single Rect that is recycled across frames;
                     // initHeaderBounds overwrites it in place instead of a new one being
                     // allocated per draw.
                     Rect headerOffset = headerRects.get(position);
                     if (headerOffset == null) {
                         headerOffset = new Rect();
                         headerRects.put(position, headerOffset);
                     }
                     headerPositionCalculator.initHeaderBounds(headerOffset, recyclerView, header, child, hasStickyHeader);
                     headerRenderer.drawHeader(recyclerView, canvas, header, headerOffset);
                 }
             }
         }
     }

    /**
     * find which header lies in the position, x represents a horizontal offset, y represents a vertical offset.
     *
     * @param x horizontal offset of the position that has a header
     * @param y vertical offset of the position that has a header
     *
     * @return the adapter position of the header
     */
     public int findHeaderPositionUnder(int x, int y) {
        // Scans in ascending key order and returns the first position whose last drawn header
        // bounds contain the point, or -1 if none does.
        for (int i = 0; i < headerRects.size(); i++) {
            Rect headerRect = headerRects.get(headerRects.keyAt(i));
            if (headerRect.contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
         return -1;
    }

     /**
      * Goes through the same provider as drawing, so the view returned is the one whose size sets
      * the offsets.
      */
     public View getHeaderView(RecyclerView recyclerView, int position) {
         return headerProvider.getHeader(recyclerView, position);
     }

    /**
     * getItemOffsets and onDrawOver both read headers through this same provider, so invalidating
     * it affects both.
     */
    public void invalidateHeaders() {
        headerProvider.invalidate();
    }

     /**
      * find the provided header rect that contains the point
      */
    public Rect findHeaderRect(int x, int y) {
        // Returns the stored Rect itself, so its values change the next time onDrawOver redraws
        // that position; null when no recorded header contains the point.
        Rect headerRect;
        for (int i = 0; i < headerRects.size(); i++) {
            headerRect = headerRects.get(headerRects.keyAt(i));
            if (headerRect.contains(x, y)) {
                return headerRect;
            }
        }
        return null;
    }

}

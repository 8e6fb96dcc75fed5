/*
 * Checks NLPagingRecyclerView's paging requests by laying the list out at chosen scroll positions
 * and counting listener calls. setUp builds the list from an attribute set and wraps a 20-row
 * adapter. It then lays the list out at 400 by 500 px, so 100 px rows show five at a time.
 * scrollTo always re-lays out, because a scroll position takes effect only on layout. The tests
 * expect one request when the last shown row gets within the trigger of the end, none while
 * loading, none once setMore(false) is called, and one from a tap on the loading row.
 */
package com.garlavo.android.nlwidgetkit.customrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavo.android.nlwidgetkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLPagingRecyclerViewTest {

    private NLPagingRecyclerView recyclerView;
    private RowAdapter rows;
    /**
     * Counts onPagingRequested calls; it is the only signal the tests read for a request.
     */
    private int requests;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes an app layout gives the list: paging on, ask 2 rows before the end, and
        // a loading row.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pagingEnabled, "true")
                .addAttribute(R.attr.pagingTrigger, "2")
                .addAttribute(R.attr.pagingIndicator, "@android:layout/simple_list_item_1")
                .build();
        // Built directly from the attribute set, so paging, trigger and indicator come from these
        // attributes rather than from an inflated layout.
        recyclerView = new NLPagingRecyclerView(activity, attrs);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // RowAdapter's count is a plain field, so a test can grow it to mimic a page of results
        // arriving.
        rows = new RowAdapter(20);
        recyclerView.setAdapter(rows);
        recyclerView.setOnPagingRequestedListener(new INLPagingLayout.OnPagingRequestedListener() {
            @Override
            public void onPagingRequested() {
                requests++;
            }
        });
        // With more pages available, the list appends the loading row; the first test sees this as
        // 21 items.
        recyclerView.setMore(true);
        FrameLayout root = new FrameLayout(activity);
        // 500 px of height with 100 px rows means five rows are on screen at any position.
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        activity.setContentView(root);
        layout();
    }

    private void layout() {
        // Measures and lays out explicitly, so the layout manager places rows now and the list can
        // see which row is last on screen.
        recyclerView.measure(android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(500, android.view.View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 500);
    }

    private void scrollTo(int position) {
        // scrollToPosition only records the target. The layout that follows moves the rows and
        // gives the list its new last visible position.
        recyclerView.scrollToPosition(position);
        layout();
    }

    @Test
    public void listAsksForTheNextPageNearItsEndOncePerPage() {
        assertNotNull(recyclerView.getIndicator());
        // The loading row follows the 20 rows while more pages exist.
        assertEquals(21, recyclerView.getAdapter().getItemCount());
        assertEquals(0, requests);

        // Row 17 as the last one shown leaves 3 rows to the end, row 18 leaves the trigger's 2.
        scrollTo(17);
        assertEquals(0, requests);
        scrollTo(18);
        // With the loading row there are 21 items. Row 18 last on screen leaves items 19 and 20,
        // which reaches the trigger of 2.
        assertEquals(1, requests);
        // The list marks itself as loading when it sends a request, and that state blocks further
        // requests.
        assertTrue(recyclerView.isLoading());
        // Scrolling away and back to the loading row at position 20 would pass the trigger again
        // if loading did not block it.
        scrollTo(10);
        scrollTo(20);
        assertEquals("no second request while the page loads", 1, requests);

        // The page arrives: 20 more rows, and the list may ask again near the new end.
        rows.count = 40;
        // Tells the wrapping adapter that the rows changed, so it counts 40 rows plus the loading
        // row.
        rows.notifyDataSetChanged();
        // Clearing loading is what allows a new request; the caller must do this once its page is
        // in.
        recyclerView.setLoading(false);
        // With 41 items, row 37 leaves 3 after it and row 38 leaves the trigger's 2, the same
        // pattern as the first page.
        scrollTo(37);
        assertEquals(1, requests);
        scrollTo(38);
        assertEquals(2, requests);

        // The last page: the loading row goes and nothing more is asked.
        recyclerView.setLoading(false);
        // setMore(false) removes the loading row, so the count drops to the caller's 40 rows.
        recyclerView.setMore(false);
        assertEquals(40, recyclerView.getAdapter().getItemCount());
        scrollTo(0);
        // A full sweep to the last row asks for nothing once no more pages exist.
        scrollTo(39);
        assertEquals(2, requests);
    }

    @Test
    public void tappingTheLoadingRowAsksForTheNextPage() {
        recyclerView.getIndicator().performClick();
        assertEquals(1, requests);
        // The first tap set loading, so a second tap before setLoading(false) is ignored.
        recyclerView.getIndicator().performClick();
        assertEquals(1, requests);

        recyclerView.setLoading(false);
        recyclerView.setPagingEnabled(false);
        // Without paging the list shows the caller's adapter itself, with no loading row.
        assertSame(rows, recyclerView.getAdapter());
        // The indicator view still exists, but with paging off a tap on it sends no request.
        recyclerView.getIndicator().performClick();
        assertEquals(1, requests);
    }

    /**
     * Fixed 100 px rows keep positions and pixels in step, so five rows fill the 500 px list.
     */
    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        RowAdapter(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}

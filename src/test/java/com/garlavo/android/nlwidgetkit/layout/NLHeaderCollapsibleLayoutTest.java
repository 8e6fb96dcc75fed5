/*
 * Drives NLHeaderCollapsibleLayout with synthetic touch drags and reads back its scrollY, its
 * header status and the callbacks of its listener. It also checks NLFixedRatioLayout's measured
 * height for given width specs. The collapsible test stacks a 200 px header over a 30-row list in
 * a 400 by 600 area. Dragging up scrolls the layout until the header is gone and then scrolls the
 * list; dragging down first brings the list back to its top and then the header. drag ends with
 * layout, so values read after it reflect the new scroll.
 */
package com.garlavo.android.nlwidgetkit.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.nlwidgetkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLHeaderCollapsibleLayoutTest {

    /**
     * Header status callbacks in the order they fire; the test expects each transition once.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * Offset callbacks depend on how many move events land, so the test only checks a lower bound.
     */
    private int offsetChanges;

    @Test
    public void draggingTheListCollapsesAndExpandsTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NLHeaderCollapsibleLayout layout = new NLHeaderCollapsibleLayout(activity);
        View header = new View(activity);
        // The 200 px header height is the most the layout can scroll, as seen in scrollY 200 when
        // collapsed.
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RowAdapter());
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list gets the full 600 px, not 600 minus the header, so once collapsed it fills the
        // layout.
        activity.setContentView(layout, new FrameLayout.LayoutParams(400, 600));
        layout.addOnHeaderCollapsingChangedListener(new NLHeaderCollapsibleLayout.OnHeaderCollapsingChangedListener() {
            @Override
            public void onHeaderStartCollapsing() {
                log.add("start collapsing");
            }

            @Override
            public void onHeaderCollapsed() {
                log.add("collapsed");
            }

            @Override
            public void onHeaderStartExpanding() {
                log.add("start expanding");
            }

            @Override
            public void onHeaderExpanded() {
                log.add("expanded");
            }

            @Override
            public void onHeaderOffsetChanged() {
                offsetChanges++;
            }
        });
        layout(layout);
        // Once the header is gone, the list fills the whole layout.
        assertEquals(600, list.getHeight());

        drag(layout, 100);
        // The first 100 px of finger travel partly hides the header; the exact amount depends on
        // the touch slop, so only the range is checked.
        assertTrue("partly collapsed: " + layout.getScrollY(), layout.getScrollY() > 0 && layout.getScrollY() < 200);
        assertEquals(NLHeaderCollapsibleLayout.HeaderStatus.COLLAPSING, layout.getCurrentHeaderStatus());

        // 300 px more goes past what is left of the header; scrollY stops at 200 and the list
        // takes the rest.
        drag(layout, 300);
        assertEquals(200, layout.getScrollY());
        assertEquals(NLHeaderCollapsibleLayout.HeaderStatus.COLLAPSED, layout.getCurrentHeaderStatus());
        assertTrue("the list scrolls on once the header is collapsed", list.canScrollVertically(-1));

        // Dragging down brings the list back to its top before the header comes back.
        drag(layout, -600);
        // 600 px down covers what the list scrolled and then the whole header, leaving scrollY
        // back at 0.
        assertEquals(0, layout.getScrollY());
        assertEquals(NLHeaderCollapsibleLayout.HeaderStatus.EXPANDED, layout.getCurrentHeaderStatus());
        assertEquals(Arrays.asList("start collapsing", "collapsed", "start expanding", "expanded"), log);
        // Each drag that moves the header gives at least one offset callback; three drags across
        // four status changes give four or more.
        assertTrue(offsetChanges >= 4);
    }

    @Test
    public void fixedRatioLayoutKeepsItsHeightToItsWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NLFixedRatioLayout ratioLayout = new NLFixedRatioLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.widthRatio, "4")
                .addAttribute(R.attr.heightRatio, "3")
                .build());
        ratioLayout.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A 4:3 ratio on an exact width of 640 gives 640 × 3 / 4 = 480.
        assertEquals(480, ratioLayout.getMeasuredHeight());

        // Built without attributes, so its ratio is the layout's default.
        NLFixedRatioLayout video = new NLFixedRatioLayout(activity);
        video.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // The asserted 180 is 320 × 9 / 16. With no attributes, the AT_MOST width of 320 is used
        // and the 1000 px height limit does not apply.
        assertEquals(180, video.getMeasuredHeight());
    }

    /**
     * The same fixed 400 by 600 pass that the layout had at the start, so every check measures
     * against one size.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
    }

    /**
     * Drags a finger up the layout's list by dy pixels (down for a negative dy), in small steps.
     * The events go through the layout, which hands them to the list in its own coordinates.
     */
    private static void drag(View target, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = 100;
        // Upward drags start near the bottom and downward drags near the top, leaving room for
        // travel in the drag's direction.
        float y = dy > 0 ? 550 : 50;
        target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A negative step moves the finger up, which scrolls content up for a positive dy.
        int step = dy > 0 ? -10 : 10;
        // The first steps only pass the touch slop.
        int moved = 0;
        // One pixel past the scaled touch slop, so the first move counts as a drag. That move is
        // not counted in moved.
        int slop = android.view.ViewConfiguration.get(target.getContext()).getScaledTouchSlop() + 1;
        y -= Integer.signum(dy) * slop;
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        // Sends 10 px moves until the distance is covered; dy of 100 gives ten moves after the
        // slop move.
        while (moved < Math.abs(dy)) {
            y += step;
            moved += 10;
            // Event times rise with each move, so the gesture runs forward in time.
            target.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 + moved, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event is sent at the last position, so the gesture ends where the drag stopped.
        target.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000 + moved, MotionEvent.ACTION_UP, x, y, 0));
        // Re-measures and lays out, so scrollY and the list's position reflect the drag before
        // they are read.
        layout(target);
    }

    private static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
            // 30 rows of 100 px make 3000 px of content, so the list can scroll well past the 600
            // px area.
            return 30;
        }
    }
}

/*
 * Checks NLViewPager with a view adapter and a fragment adapter, each plain or inside a cyclic
 * wrapper, together with NLPagerDotsView. Pages report selection into the shared static log. Tests
 * that read the log clear it first. idle() advances the main looper 400 ms, so posted work and
 * fragment transactions finish before a check. The cyclic wrapper puts a copy of the last page
 * before the real pages and a copy of the first after them. Landing on a copy moves the pager to
 * the real page, which is what the wrap test checks. The destroy tests check that the wrappers
 * hand back the inner adapter's pages and clear them.
 */
package com.garlavo.android.nlwidgetkit.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLPagerCyclicAdapterWrapper;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLPagerFragmentCyclicAdapterWrapper;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLViewPagerTest {

    /**
     * Static so the static nested PageView and PageFragment can write to it. Since it is shared
     * across tests, any test reading it clears it first.
     */
    private static final List<String> log = new ArrayList<>();

    private static void idle() {
        // Moves the looper clock forward 400 ms and runs the tasks that fall due, covering delayed
        // posts and fragment commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void cyclicPagerStartsOnTheFirstPageAndWrapsRound() {
        log.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NLViewPager pager = new NLViewPager(activity);
        activity.setContentView(pager);
        // The wrapped adapter's three pages, with 3 passed as the real page count.
        pager.setAdapter(new NLPagerCyclicAdapterWrapper(new PageAdapter(), 3));
        NLPagerDotsView dots = new NLPagerDotsView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.colorMarked, "#FFFFFFFF")
                .addAttribute(R.attr.dotSize, "8dp")
                .build());
        pager.bindPagerDotsView(dots);
        idle();

        // Pages: copy of 2, 0, 1, 2, copy of 0.
        assertEquals(5, pager.getAdapter().getCount());
        // Position 1 is the real first page, so the dots show page 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, dots.getCurrentPage());

        // Position 2 is real page 1, which moves the dots to 1.
        pager.setCurrentItem(2, false);
        idle();
        assertEquals(1, dots.getCurrentPage());

        // Sliding onto the copy of the first page lands on the first page itself.
        pager.setCurrentItem(4, false);
        idle();
        // Position 4, the copy of page 0, moves the pager back to position 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, dots.getCurrentPage());
        assertEquals("0", ((TextView) pager.getCurrentSelectedPage()).getText().toString());
        // Each move adds one unselected and one selected entry. The wrap through the copy counts
        // as a single change from page 1 to page 0.
        assertEquals(Arrays.asList("selected 0", "unselected 0", "selected 1", "unselected 1", "selected 0"), log);
    }

    @Test
    public void fragmentPagerTellsPagesWhenTheyAreSelected() {
        log.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NLViewPager pager = new NLViewPager(activity);
        // Fragment pages are added into the pager's container by view id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        // The titles list sets both the page count and getPageTitle.
        pager.setAdapter(new NLFragmentPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList("a", "b", "c"))) {
            @Override
            public INLPagerItem instantiatePagerFragmentItem(int position) {
                return PageFragment.newInstance(position);
            }
        });
        idle();
        // Only page 0 is told it is selected, even though its neighbour may already be created.
        assertEquals(Arrays.asList("selected 0"), log);
        assertEquals("b", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1, false);
        idle();
        assertEquals(Arrays.asList("selected 0", "unselected 0", "selected 1"), log);
        // For fragment adapters the current selected page is the fragment itself, found here by
        // its position argument.
        assertEquals(1, ((PageFragment) pager.getCurrentSelectedPage()).getArguments().getInt("position"));
    }

    @Test
    public void cyclicPagerHandsBackItsPagesAndDropsThemOnDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NLViewPager pager = new NLViewPager(activity);
        activity.setContentView(pager);
        PageAdapter pages = new PageAdapter();
        NLPagerCyclicAdapterWrapper wrapper = new NLPagerCyclicAdapterWrapper(pages, 3);
        pager.setAdapter(wrapper);
        idle();

        // Three items, one per real page, even though the pager has five positions.
        assertEquals(3, wrapper.getStoredPagerItems().size());
        wrapper.destroy();
        // Destroying the wrapper clears the wrapped adapter's store, which then returns null
        // rather than an empty list.
        assertNull(pages.getStoredPagerItems());
    }

    @Test
    public void cyclicFragmentPagerHandsBackItsPagesAndDropsThemOnDestroy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NLViewPager pager = new NLViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("a", "b", "c"));
        NLFragmentPagerAdapter pages = new NLFragmentPagerAdapter(activity.getSupportFragmentManager(), titles) {
            @Override
            public INLPagerItem instantiatePagerFragmentItem(int position) {
                return PageFragment.newInstance(position);
            }
        };
        // Built with the same fragment manager and titles as the inner adapter it wraps.
        NLPagerFragmentCyclicAdapterWrapper wrapper = new NLPagerFragmentCyclicAdapterWrapper(activity.getSupportFragmentManager(), pages, titles);
        pager.setAdapter(wrapper);
        idle();

        assertEquals(3, wrapper.getStoredPagerItems().size());
        wrapper.destroy();
        assertNull(pages.getStoredPagerItems());
    }

    /**
     * Its text is the page position, which is used for both the log entries and the current-page
     * check.
     */
    private static class PageView extends TextView implements INLPagerItem {
        PageView(android.content.Context context, int position) {
            super(context);
            setText(String.valueOf(position));
        }

        @Override
        public void onPageSelected() {
            log.add("selected " + getText());
        }

        @Override
        public void onPageUnSelected() {
            log.add("unselected " + getText());
        }
    }

    private static class PageAdapter extends NLPagerAdapter {
        @Override
        public INLPagerItem instantiatePagerItem(ViewGroup container, int position) {
            PageView page = new PageView(container.getContext(), position);
            // The view is both added to the container and returned as the item, so the identity
            // check in isViewFromObject matches it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Public, static and with a no-argument constructor, so the fragment manager can recreate it.
     * The position travels in the arguments, which survive recreation.
     */
    public static class PageFragment extends Fragment implements INLPagerItem {
        static PageFragment newInstance(int position) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view is enough; the test only reads the position argument and the selection
            // log.
            return new TextView(inflater.getContext());
        }

        @Override
        public void onPageSelected() {
            log.add("selected " + getArguments().getInt("position"));
        }

        @Override
        public void onPageUnSelected() {
            log.add("unselected " + getArguments().getInt("position"));
        }
    }
}

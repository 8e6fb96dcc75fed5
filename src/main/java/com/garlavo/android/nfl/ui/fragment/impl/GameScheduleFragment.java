/*
 * Shows one season's schedule as a tabbed pager with one page per week, opening on the week index
 * that ScheduleHelper reports as selected. Each page is a GameFragment built from the season, its
 * week and the fast-select game. The inner adapter keeps a list of live page fragments so a game
 * click can be pushed to every one of them. Clicks and updates from the pages go on to a callback
 * looked up on attach and cleared on detach. The pager is built in onViewCreated from the
 * arguments set by newInstance.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.ScheduleArguments;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.bean.Season;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nlwidgetkit.layout.NLTabLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.ui.util.NLFragments;

import java.util.ArrayList;
import java.util.List;

@PageTracking(category = "schedule", pageName = "games")
public class GameScheduleFragment extends NFLBaseFragment implements GameFragment.GameFragmentCallback {
    private ScheduleAdapter scheduleAdapter;

    private GameFragment.GameFragmentCallback callback;

    /**
     * The game may be null; setupPager reads both values back under the same two keys, so the keys
     * here and there must match.
     */
    public static GameScheduleFragment newInstance(@NonNull String season, @Nullable UIGame selectedGame) {
        final GameScheduleFragment fragment = new GameScheduleFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("nfl.app.key.extra.game_season", season);
        bundle.putSerializable("nfl.app.key.extra.fast_select_ui_game", selectedGame);
        fragment.setArguments(bundle);
        return fragment;
    }

    //region life cycle
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The result can be null, which is why both forwarding methods check it before use.
        callback = NLFragments.getCallback(this, GameFragment.GameFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so no click or update is forwarded once the fragment has
        // left its host.
        callback = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager(view);
    }
    //endregion

    private UIGame selectedGame;

    /**
     * Order matters: the adapter is set before setCurrentItem, and the tabs are linked last so
     * their titles come from getPageTitle. currentWeek is used both as the adapter's initial
     * position and as the first page shown, so the page that receives the selected game is the one
     * the user sees first.
     */
    private void setupPager(View view) {
        selectedGame = (UIGame) getArguments().getSerializable("nfl.app.key.extra.fast_select_ui_game");
        final String season = getArguments().getString("nfl.app.key.extra.game_season");
        NLTabLayout tabLayout = (NLTabLayout) view.findViewById(R.id.tab_layout);
        final int currentWeek = ScheduleHelper.getInstance().getSelectedWeekIndex(season);
        NLViewPager viewPager = (NLViewPager) view.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page alive; those pages are also in the
        // adapter's list and are refreshed on a click.
        viewPager.setOffscreenPageLimit(1);
        scheduleAdapter = new ScheduleAdapter(getChildFragmentManager(), season, currentWeek);
        viewPager.setAdapter(scheduleAdapter);
        viewPager.setCurrentItem(currentWeek);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class ScheduleAdapter extends NLFragmentPagerAdapter {
        /**
         * Holds only pages that exist now: added in instantiateFragment, removed in destroyItem.
         */
        private List<GameFragment> fragments = new ArrayList<>();

        private final String season;
        private final ArrayList<Season.Week> weeks;
        private int initialPosition;
        // The fast-select game is handed only once, to the first fragment created at the initial position
        private boolean selectionPending = true;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiateFragment(container, position);
        }

        ScheduleAdapter(FragmentManager fm, String season, int selectedPage) {
            super(fm, null);
            this.season = season;
            initialPosition = selectedPage;
            weeks = ScheduleHelper.getInstance().getWeekList(season);
        }

        @Override
        public int getCount() {
            return weeks.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getWeek(position).getLabel();
        }

        /**
         * Example with initialPosition 3: the first page built for position 3 gets the game as
         * selectedGame; every other page, and any later rebuild of page 3 after it was destroyed,
         * gets it as unselectedGame. The outer field is read at build time, so after a click new
         * pages carry the clicked game.
         */
        @Override
        public INLPagerItem instantiatePagerFragmentItem(int position) {
            UIGame unselectedGame = null;
            UIGame selectedGame = null;
            if (selectionPending && initialPosition == position) {
                selectionPending = false;
                selectedGame = GameScheduleFragment.this.selectedGame;
            } else {
                unselectedGame = GameScheduleFragment.this.selectedGame;
            }
            return GameFragment.newInstance(
                    new ScheduleArguments(season, getWeek(position), unselectedGame, selectedGame));
        }

        public GameFragment instantiateFragment(ViewGroup container, int position) {
            // The cast holds because instantiatePagerFragmentItem only builds GameFragment pages.
            GameFragment fragment = (GameFragment) super.instantiateItem(container, position);
            fragments.add(fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            GameFragment fragment = (GameFragment) object;
            fragments.remove(fragment);
        }

        /**
         * i must lie within 0 to getCount() minus one.
         */
        private Season.Week getWeek(int i) {
            return weeks.get(i);
        }

        List<GameFragment> getFragments() {
            return fragments;
        }
    }

    //region tracking
    private NLTrackingBasicParams trackingParams;

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        // One params object is reused; the favorites entry is overwritten on each call so it
        // reflects the current favorites.
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }
    //endregion

    //region callback
    @Override
    public void onGameClick(UIGame game, boolean fromFastSwitchingPanel) {
        // Stored first so pages built later receive this game through
        // instantiatePagerFragmentItem, while the loop below updates the pages that already exist.
        selectedGame = game;
        if (callback != null) {
            callback.onGameClick(game, fromFastSwitchingPanel);
        }
        final List<GameFragment> fragments = scheduleAdapter.getFragments();
        for (final GameFragment fragment : fragments) {
            fragment.refreshRecyclerView(selectedGame);
        }
    }

    @Override
    public void onGameUpdate(UIGame game) {
        if (callback != null) {
            callback.onGameUpdate(game);
        }
    }
    //endregion
}

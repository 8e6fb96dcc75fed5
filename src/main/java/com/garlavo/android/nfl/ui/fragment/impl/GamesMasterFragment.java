/*
 * Builds a games screen with a schedule pane and, when `DeviceManager.isPhone()` is false, a
 * game-detail pane, both held as child fragments. On view creation it reads the selected season
 * from `ScheduleHelper`. It then opens a game passed in its arguments, either a serialized game or
 * a deep-link id fetched through `GamesDAO`, and only after that installs the schedule. Child
 * fragments report back through `onGameClick`, `onGameUpdate`, `liveNow` and `liveToFinal`. Every
 * pane swap goes through `replaceFragment`, and `selectedGame` records what the detail pane shows
 * so that a repeated selection is skipped.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.ui.activity.impl.GameDetailActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.util.GameUtils;
import com.garlavo.android.nlrouter.annotation.FragmentRouter;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.GamesDAO;
import com.garlavo.engine.ui.fragment.BaseFragment;
import com.garlavo.services.response.NLSGameDetailResponse;

@FragmentRouter(hosts = "games", menuTitleKey = "kGames")
public class GamesMasterFragment extends NFLBaseFragment implements GameFragment.GameFragmentCallback,
        GameUpcomingFragment.FragmentCallback {
    /**
     * Set from the fast-select argument, from `updateSelectedGame` and from tablet selections in
     * `onGameClick`; `onGameClick` compares its id with the incoming game's id to skip rebuilding
     * the detail pane.
     */
    private UIGame selectedGame;
    private String season;
    /**
     * Created only when a deep-link id is opened, so it stays null otherwise; `onDestroyView`
     * releases it.
     */
    private GamesDAO gamesDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_master, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.season = ScheduleHelper.getInstance().getSelectedSeason();
        // The fast-select argument is checked first, so a deep-link id in the same arguments is
        // ignored.
        if (getArguments() != null && getArguments().containsKey("nfl.app.key.extra.fast_select_ui_game")) {
            selectedGame = (UIGame) getArguments().getSerializable("nfl.app.key.extra.fast_select_ui_game");
            onGameClick(selectedGame, true);
        } else if (getArguments() != null && getArguments().getString("id") != null
                && getArguments().containsKey(NLRouter.s_NLROUTER_KEY_MENU_TITLE_KEY)) {
            // A game's deep link (nfl://game/<id>, whose id the router hands on) opens that game.
            // (MainActivity's menu copies the link's intent extras here too: only the router's opens it.)
            openLinkedGame(getArguments().getString("id"));
            // The arguments Bundle is kept when the view is recreated, so removing the id stops
            // `onViewCreated` from loading the linked game a second time.
            getArguments().remove("id");
        }
        // Runs after the selection above, so in the fast-select case the schedule receives the
        // game `onGameClick` just stored. The deep-link load is asynchronous, so in that case the
        // schedule gets the earlier selection.
        GameScheduleFragment scheduleFragment = GameScheduleFragment.newInstance(
                this.season, ScheduleHelper.getInstance().getSelectGame());
        // This tag is how `updateSelectedGame` finds the schedule again.
        replaceFragment(R.id.schedule_fragment_container, scheduleFragment, "GamesMasterFragment.tag.schedule");
    }

    /**
     * Loads the game detail asynchronously and opens it as a fast-panel selection. Errors are
     * dropped without any feedback, and so is a response whose detail is null.
     */
    private void openLinkedGame(String gameId) {
        gamesDao = new GamesDAO();
        gamesDao.loadGameDetail(gameId, new VolleyListener<NLSGameDetailResponse>() {
            @Override
            public void onResponse(NLSGameDetailResponse response) {
                // `isAdded()` guards against the response arriving after the fragment has left its
                // activity, when child transactions could not run.
                if (isAdded() && response.getDetail() != null) {
                    onGameClick(new UIGame(null, response.getDetail()), true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (gamesDao != null) {
            gamesDao.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Gives the detail child the first chance to consume back. Any exception while looking it up
     * falls through to the parent's handling, the same as when the child declines.
     */
    @Override
    public boolean onBackPressed() {
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.detail_fragment_container);
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                if (baseFragment.onBackPressed()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return super.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public void onGameClick(UIGame game, boolean fromFastSwitchingPanel) {
        ScheduleHelper.getInstance().setSelectGame(game);
        DeviceManager deviceManager = DeviceManager.getDefault();
        // On phones a separate activity shows the detail, and `selectedGame` is left unchanged.
        if (deviceManager.isPhone()) {
            GameDetailActivity.startActivity(getActivity(), game);
        } else if (fromFastSwitchingPanel || (selectedGame == null || !selectedGame.getId().equals(game.getId()))) {
            // The flag is stored on the game before `GameUtils` builds the detail fragment from
            // it.
            game.setFromFastSwitchingPanel(fromFastSwitchingPanel);
            replaceFragment(R.id.detail_fragment_container, GameUtils.newGameDetailFragment(game),
                    "GamesMasterFragment.tag.detail");
            selectedGame = game;
        }
    }

    @Override
    public void onGameUpdate(UIGame game) {
        // Updates that arrive while the fragment is not resumed are dropped, and no child
        // transaction is started.
        if (!isResumed()) {
            return;
        }
        Fragment detailFragment = getChildFragmentManager().findFragmentById(R.id.detail_fragment_container);
        if (detailFragment instanceof GameDetailFragment) {
            ((GameDetailFragment) detailFragment).onRefresh(game);
        }
        // When the stored selection was upcoming and the incoming game is now live, `liveNow`
        // rebuilds the detail pane with the incoming game. `selectedGame` itself is not replaced.
        if (selectedGame != null && selectedGame.isUpcoming() &&
                game != null && game.isLive()) {
            liveNow(game);
        }
    }

    /**
     * Rebuilds the detail pane for the given game, only when not on a phone and while resumed;
     * `selectedGame` is not changed.
     */
    @Override
    public void liveNow(UIGame game) {
        if (!DeviceManager.getDefault().isPhone() && isResumed()) {
            Fragment gameFragment = GameUtils.newGameDetailFragment(game);
            replaceFragment(R.id.detail_fragment_container, gameFragment, "GamesMasterFragment.tag.detail");
        }
    }

    /**
     * Same rebuild as `liveNow`, used for the live-to-final transition.
     */
    @Override
    public void liveToFinal(UIGame game) {
        if (!DeviceManager.getDefault().isPhone() && isResumed()) {
            Fragment gameFragment = GameUtils.newGameDetailFragment(game);
            replaceFragment(R.id.detail_fragment_container, gameFragment, "GamesMasterFragment.tag.detail");
        }
    }

    /**
     * Stores the selection, then forwards it to the schedule child as a fast-panel click; nothing
     * is forwarded if the schedule is not attached under its tag.
     */
    public void updateSelectedGame(UIGame uiGame) {
        this.selectedGame = uiGame;
        Fragment fragment = getChildFragmentManager().findFragmentByTag("GamesMasterFragment.tag.schedule");
        if (fragment instanceof GameScheduleFragment) {
            GameScheduleFragment scheduleFragment = (GameScheduleFragment) fragment;
            scheduleFragment.onGameClick(uiGame, true);
        }
    }

    /**
     * `commitAllowingStateLoss` keeps a commit made after the state is saved, such as one from an
     * async response, from throwing; the change may then be lost if the state is restored.
     */
    private void replaceFragment(int containerViewId, Fragment fragment, String tag) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(containerViewId, fragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Ignored until `onViewCreated` has set `season`, and ignored when the season is unchanged.
     * The new schedule starts with no selected game.
     */
    public void onSeasonChanged(String selectedSeason) {
        if (this.season != null && !this.season.equals(selectedSeason)) {
            this.season = selectedSeason;
            replaceFragment(R.id.schedule_fragment_container, GameScheduleFragment.newInstance
                    (selectedSeason, null), "GamesMasterFragment.tag.schedule");
        }
    }
}

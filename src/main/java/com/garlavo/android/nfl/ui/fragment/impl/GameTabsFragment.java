/*
 * Shows one game in a three-tab pager (matchup, plays, stats) and loads that game's detail through
 * GameDetailPresenter once the activity is created. When the load succeeds, the play-by-play
 * stored in the GameDetailHelper singleton decides what the parent callback hears about coach
 * film, and then each child tab whose view is ready is told to refresh. Coach film and replay
 * commands are passed to the child attached as a CoachFilmListener. Play-by-play updates go to the
 * GamePbpFragment child. On non-phone devices, a local broadcast switches between the tabs and a
 * message shown when scores are turned off.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.CoachFilmListener;
import com.garlavo.android.nfl.assists.GamePbpCallBack;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.presenter.GameDetailPresenter;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.passiveview.GameDetailPassiveView;
import com.garlavo.android.nlwidgetkit.layout.NLTabLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.bean.NLSGame;

import java.util.ArrayList;
import java.util.List;

public class GameTabsFragment extends NFLBaseFragment implements CoachFilmListener, GamePbpCallBack, GameDetailPassiveView {

    @BindView(R.id.main_container)
    FrameLayout mContainer;

    @BindView(R.id.tab_layout)
    NLTabLayout mTabLayout;

    @BindView(R.id.view_pager)
    NLViewPager mViewPager;

    @BindView(R.id.score_off_message)
    NLTextView scoreMessage;

    private GameDetailPresenter presenter;

    private GameDetailAdapter adapter;

    private UIGame game;

    public static GameTabsFragment newInstance(UIGame game) {
        GameTabsFragment fragment = new GameTabsFragment();

        Bundle args = new Bundle();
        // The same key is read back in loadGameDetail and by every tab the adapter creates, so all
        // of them share this one game.
        args.putSerializable("nfl.app.key.extra.ui_game", game);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set only in onAttachFragment. It stays null until a child implementing CoachFilmListener
     * attaches, and until then the coach film forwards below do nothing.
     */
    private CoachFilmListener coachFilmListener;

    /**
     * Looked up from the parent in onAttach and cleared in onDetach, so callers must null-check
     * it.
     */
    private GameDetailCoachFilmCallback coachFilmCallback;

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // If more than one child implements the listener, the one attached last replaces the
        // earlier ones.
        if (childFragment instanceof CoachFilmListener){
            coachFilmListener = (CoachFilmListener) childFragment;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_tabs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the receiver only runs while this
        // view exists.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(settingsReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED"));
        // Tabs are built before the load starts, so the child fragments already exist when
        // onGameDetailLoad notifies them.
        setupTabs(getView());
        scoreMessage.setLocalizationText("nl.p.gamedetail.score.turnoff");
        // Sets the starting visibility on every device type. Later changes from the broadcast
        // receiver only apply on non-phones.
        if (!SharedPreferenceManager.getDefault().isShowScore()) {
            mContainer.setVisibility(View.GONE);
            scoreMessage.setVisibility(View.VISIBLE);
        }else {
            mContainer.setVisibility(View.VISIBLE);
            scoreMessage.setVisibility(View.GONE);
        }
        loadGameDetail();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        coachFilmCallback = NLFragments.getCallback(this, GameDetailCoachFilmCallback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        coachFilmCallback = null;
    }

    private void loadGameDetail() {
        // The game is also kept in a field. A null game, a missing season or stats id, an upcoming
        // game, or an unavailable game all show an error and never create the presenter.
        game = (UIGame) getArguments().get("nfl.app.key.extra.ui_game");
        String seasonTag = "";
        String id = "";

        if (game != null) {
            seasonTag = game.getSeason();
            id = game.getNlsGame().getStatsId();
        }

        if (game == null || TextUtils.isEmpty(seasonTag) || TextUtils.isEmpty(id) || game.isUpcoming() || game.unAvailableGames()) {
            showErrorMessage("");
            return;
        }
        // The presenter is created once and rebound on each call.
        if (presenter == null) {
            presenter = new GameDetailPresenter();
        }
        presenter.bindView(this);
        // Clears the previous box score and play-by-play from the shared helper. Without this,
        // tabs and havePosition could read stale data until the new load finishes.
        GameDetailHelper.getInstance().setUIBoxScore(null);
        GameDetailHelper.getInstance().setUIGamePbp(null);
        presenter.loadGameDetail(seasonTag, id, game.getGameState(), false);
    }

    public void notifyChildFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // Every child in the child manager must be a GameDetailBaseTabFragment, or this
                // cast throws ClassCastException. A null entry passes the cast and is skipped by
                // notifyTabFragment.
                notifyTabFragment((GameDetailBaseTabFragment)fragments.get(i));
            }
        }
    }

    private void notifyTabFragment(GameDetailBaseTabFragment fragment) {
        // Tabs whose view is not created yet are skipped, and this method does not retry them
        // later.
        if (fragment != null && fragment.isViewCreated() && fragment instanceof GameDetailDataLoadCallBack) {
            GameDetailDataLoadCallBack dataLoadCallBack = (GameDetailDataLoadCallBack) fragment;
            dataLoadCallBack.onSuccess();
        }
    }

    private void setupTabs(View view) {
        ArrayList<String> tabTitleData = new ArrayList<>();
        // The title order must match the adapter positions: 0 is matchup, 1 is plays, 2 is stats.
        tabTitleData.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.tab.machup"));
        tabTitleData.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.tab.plays"));
        tabTitleData.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.tab.stats"));

        adapter = new GameDetailAdapter(getChildFragmentManager(), tabTitleData);

        mViewPager.setAdapter(adapter);
        // There are three pages and a limit of 2, so once all tabs are created they stay alive.
        // That lets notifyChildFragment and notifyHolder reach every tab, not only the visible
        // one.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onDestroyView() {
        // The presenter is still null when loadGameDetail returned early.
        if (presenter!=null){
            presenter.destroy();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(settingsReceiver);
        super.onDestroyView();

    }

    @Override
    public void onError(Exception exception) {
        // A null activity means the fragment is detached, so late results are dropped.
        if (getActivity() == null) {
            return;
        }

        // A failed load always reports that there is no coach film.
        if (coachFilmCallback != null) {
            coachFilmCallback.onCoachFilmLoaded(false);
        }

        showErrorMessage("nl.message.nodatamessage");
    }

    @Override
    public void onNoConnectionError(String errorMsg) {

    }

    @Override
    public void onGameDetailLoad() {
        if (getActivity() == null) {
            return;
        }

        UIGamePbp pbp = GameDetailHelper.getInstance().getUIGamePbp();
        if (coachFilmCallback != null) {
            // This is true only when play-by-play loaded and contains coach film. A null result
            // counts as no film.
            coachFilmCallback.onCoachFilmLoaded(pbp != null && pbp.hasCoachFilm());
        }

        hideLoadingCoverView();
        notifyChildFragment();
    }

    @Override
    public void playCoachFilm() {
        if (coachFilmListener != null){
            coachFilmListener.playCoachFilm();
        }
    }

    @Override
    public void onCoachFilmCompletion(UIGamePbpRow action) {
        if (coachFilmListener != null) {
            coachFilmListener.onCoachFilmCompletion(action);
        }
    }

    @Override
    public void liveGameToFinal(NLSGame game) {

    }

    @Override
    public void playFullReplay() {
        if (coachFilmListener != null){
            coachFilmListener.playFullReplay();
        }
    }

    @Override
    public void updateGamePbpHolder(UIGamePbpRow action, boolean isCoach, int newMessageCount) {
        notifyHolder(action, isCoach, newMessageCount);
    }

    @Override
    public void updateGamePbpHolderPosition(long position, String id) {
        // Position updates are passed on only when a play sits near this position. For example,
        // with one play at 10000 ms, a position of 10400 passes and 10600 is dropped.
        if (havePosition(position)) {
            notifyHolderPosition(position, id);
        }
    }

    /**
     * Sends the update only to the first GamePbpFragment child. It returns quietly if the fragment
     * is detached or has no children.
     */
    public void notifyHolder(UIGamePbpRow action, boolean isCoach, int newMessageCount) {
        if (getActivity() == null) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof GamePbpFragment) {
                GamePbpFragment gameFragment = (GamePbpFragment) fragment;
                gameFragment.notifyList(action, isCoach, newMessageCount);
                break;
            }
        }
    }


    /**
     * Works like notifyHolder, but sends the full replay position and play id instead of a row.
     */
    public void notifyHolderPosition(long position, String id) {
        if (getActivity() == null) {
            return;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof GamePbpFragment) {
                GamePbpFragment gameFragment = (GamePbpFragment) fragment;
                gameFragment.notifyFullReplayPosition(position, id);
                break;
            }
        }
    }

    /**
     * True if a play starting at or after 2s in the video lies within 500ms of the given position.
     */
    public boolean havePosition(long position){
        // Reads the play-by-play from the shared helper, so it returns false until a load has
        // succeeded.
        UIGamePbp uiGamePbp = GameDetailHelper.getInstance().getUIGamePbp();
        if (uiGamePbp==null){
            return false;
        }

        List<UIGamePbpRow> list = uiGamePbp.getPbpRow();
        if (list==null ||list.isEmpty()){
            return false;
        }
        for (UIGamePbpRow pbpRow:list){
            // Plays before 2000 ms are never matched. A play at 2000 ms matches any position from
            // 1500 to 2500 inclusive, and the first match returns.
            if (pbpRow.getPlayTimeInVideo()>=2000){
                if (position <= pbpRow.getPlayTimeInVideo()+500 && position >= pbpRow.getPlayTimeInVideo()-500){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the tab fragments on demand from this fragment's arguments. Positions outside 0 to 2
     * yield null.
     */
    public class GameDetailAdapter extends NLFragmentPagerAdapter {

        public GameDetailAdapter(FragmentManager fm, @NonNull ArrayList<String> titles) {
            super(fm, titles);
        }

        @Override
        public INLPagerItem instantiatePagerFragmentItem(int position) {
            GameDetailBaseTabFragment fragment = null;
            switch (position) {
                case 0:
                    // Each tab receives the same game object read from the arguments bundle.
                    fragment = GameMachUpFragment.newInstance((UIGame) GameTabsFragment.this.getArguments().get("nfl.app.key.extra.ui_game"));
                    break;
                case 1:
                    fragment = GamePbpFragment.newInstance((UIGame) GameTabsFragment.this.getArguments().get("nfl.app.key.extra.ui_game"));
                    break;
                case 2:
                    fragment = GameStatsFragment.newInstance((UIGame) GameTabsFragment.this.getArguments().get("nfl.app.key.extra.ui_game"));
                    break;
                default:
                    break;
            }

            return fragment;
        }
    }

    /**
     * Implemented by the parent that NLFragments.getCallback resolves in onAttach. It is told
     * whether the loaded game has coach film, and false on error.
     */
    public interface GameDetailCoachFilmCallback {

        void onCoachFilmLoaded(boolean hasCoachFilm);

    }

    /**
     * Implemented by tabs that want notice of a successful load. notifyTabFragment calls onSuccess
     * only after the tab's view is created.
     */
    public interface GameDetailDataLoadCallBack {
        void onSuccess();
    }



    /**
     * Reacts to the settings-changed broadcast by showing either the tabs or the score-off
     * message, depending on the saved preference.
     */
    private BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity()==null){
                return;
            }

            // Phones ignore the broadcast, so on phones the visibility set in onActivityCreated
            // stays as it was.
            if (!DeviceManager.getDefault().isPhone()){

                // Any other action is ignored, even though the registered filter only lets this
                // one through.
                if (!TextUtils.equals(intent.getAction(), "com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED")){
                    return;
                }

                if (SharedPreferenceManager.getDefault().isShowScore()) {
                    mContainer.setVisibility(View.VISIBLE);
                    scoreMessage.setVisibility(View.GONE);
                }else {
                    mContainer.setVisibility(View.GONE);
                    scoreMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    };
}

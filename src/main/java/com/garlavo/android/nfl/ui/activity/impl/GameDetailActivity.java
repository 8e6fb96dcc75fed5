/*
 * Shows the detail page for one game and lets the user switch to another game in the same
 * schedule. It reads the game from the launching intent, puts a content fragment chosen by the
 * game's kind and state into the page, and asks the presenter to load the schedule. The toolbar
 * title stays disabled until the presenter reports a result or an error. Once enabled, the title
 * opens a popup list of the schedule's games. The popup is built once, on the first resume, and
 * picking an entry dismisses it and swaps the content fragment. A loaded schedule also refreshes
 * the shown game and can turn an upcoming page into a live one.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.presenter.SchedulePresenter;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameEventFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameUpcomingFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UISchedule;
import com.garlavo.android.nfl.ui.passiveview.SchedulePassiveView;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ListPopupWindow;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.services.bean.NLSGame;

public class GameDetailActivity extends NFLBaseActivity implements View.OnClickListener, GameUpcomingFragment.FragmentCallback, SchedulePassiveView {

    /**
     * The game travels under the same key string that onActivityCreated reads back with
     * getSerializableExtra, so both strings must stay identical.
     */
    public static void startActivity(Context context, UIGame selectGame) {
        Intent intent = new Intent();
        intent.setClass(context, GameDetailActivity.class);
        intent.putExtra("nfl.app.key.extra.ui_game", selectGame);
        context.startActivity(intent);
    }

    /**
     * The presenter and adapter are created in registerAudioReceivers and exist only after that
     * call.
     */
    private SchedulePresenter presenter;
    private GameListAdapter adapter;
    private UIGame selectedGame;
    /**
     * Stays null until the runnable posted from the first onResume has run.
     */
    private ListPopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UIGame selectGame = (UIGame) getIntent().getSerializableExtra("nfl.app.key.extra.ui_game");

        // Must run before setSelectedGame and loadSchedule because it creates the presenter and
        // adapter that those steps and the schedule callbacks use.
        registerAudioReceivers();
        setSelectedGame(selectGame);

        // The outcome comes back through onScheduleLoaded, onError or onNoConnectionError, and
        // each of them enables the title.
        presenter.loadSchedule(selectGame);
    }

    private void registerAudioReceivers() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbarTitle.setEnabled(false);//set toolbar title disable before loading done
        // Title clicks go to this activity's onClick, which toggles the title and opens the popup.
        mToolbarTitle.setOnClickListener(this);

        // The activity is passed in as the SchedulePassiveView that receives the schedule
        // callbacks.
        presenter = new SchedulePresenter(this);
        adapter = new GameListAdapter(getLayoutInflater());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup is created only once, and later resumes reuse it.
        if (popupWindow == null) {
            // Posting moves the work to a later main-thread message after onResume returns.
            // createPopupWindow reads the title's screen position and height, which only make
            // sense once the view has been laid out.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    popupWindow = createPopupWindow(selectedGame);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clears the selected state that onClick toggled, and sends STOP to
                            // match the START sent in showPopup.
                            mToolbarTitle.setSelected(false);

                            trackPageEvent("STOP");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the activity only when no popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityDestroyed() {
        presenter.destroy();
        super.onActivityDestroyed();
    }

    private void setSelectedGame(UIGame game) {
        // The fragment is replaced only when no game is set yet, the game differs by
        // UIGame.equals, or the same game's state has changed. For example, a game that moves from
        // upcoming to live fails the state check and gets a new fragment, while clicking the
        // already shown game with an unchanged state does nothing.
        if (selectedGame == null || (!selectedGame.equals(game))
                || (selectedGame.getGameState() != game.getGameState())) {
            selectedGame = game;
            //set title
            updateTitle(game != null ? game.getTeamVSText() : "");
            //set content fragment
            showContentFragment(game);
        }
    }

    private void showContentFragment(UIGame game) {
        //dispatch to show fragment
        NFLBaseFragment fragment;
        // Event games always get the event fragment whatever their state. Otherwise live, DVR and
        // archive states get the detail fragment, and every other original state gets the upcoming
        // fragment.
        if (game.isEvent()) {
            fragment = GameEventFragment.newInstance(game);
        } else {
            switch (game.getGameStateOriginal()) {
                case NLSGame.GAMESTATE_LIVE:
                case NLSGame.GAMESTATE_DVR:
                case NLSGame.GAMESTATE_ARCHIVE:
                    fragment = GameDetailFragment.newInstance(game);
                    break;
                default:
                    fragment = GameUpcomingFragment.newInstance(game);
            }
        }
        // commitAllowingStateLoss lets the swap go through even after the activity's state has
        // been saved, for example when a schedule result arrives in the background. The change may
        // not survive a state restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_page, fragment).commitAllowingStateLoss();
    }

    /**
     * A detail fragment is refreshed in place and other fragment types are left alone.
     * selectedGame keeps the old object unless liveNow replaces it.
     */
    private void refreshSelectedGame(UIGame game) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_page);
        if (fragment instanceof GameDetailFragment) {
            ((GameDetailFragment) fragment).onRefresh(game);
        }
        // Going from upcoming to live goes through liveNow, then setSelectedGame, whose state
        // check then replaces the fragment.
        if (selectedGame != null && selectedGame.isUpcoming() && game != null && game.isLive()) {
            //if game state is from upcoming to live, the content fragment is replaced
            liveNow(game);
        }
    }

    private void trackPageEvent(String event) {
        NLTrackingPageParams pageParams = new NLTrackingPageParams("gamecenter", event, "games");
        pageParams.put("page_detail", "schedule");
        // Reads selectedGame, so tracking relies on a game having been set.
        pageParams.put("id", selectedGame.getId());
        pageParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());

        NLTracking.getInstance().trackPage(pageParams);
    }

    @Override
    public void onClick(View v) {
        //v is the toolbar title
        v.setSelected(!v.isSelected());
        // The toggled selected state is cleared again by the popup's dismiss listener.
        showPopup(v);
    }

    private void showPopup(View view) {
        // The popup opens only if it is not already showing and the schedule holds at least one
        // game. The refresh lets every row recompute its highlight against the current
        // selectedGame.
        if (!popupWindow.isShowing() && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();

            // Below Android N the popup drops down from the title. From N on, it is placed by hand
            // at x 0 and at y equal to the title's screen top plus its height, so a title at 200
            // px that is 56 px tall puts the popup at 256.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(view);
            } else {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, loc[1] + view.getHeight());
            }

            trackPageEvent("START");
        }
    }

    @Override
    public void onError(Exception e) {
        // The title is enabled on failure too, but with no games loaded showPopup will not open.
        mToolbarTitle.setEnabled(true);
    }

    @Override
    public void onNoConnectionError(String msg) {
        mToolbarTitle.setEnabled(true);
    }

    @Override
    public void onScheduleLoaded(UISchedule schedule) {
        //enable the title once the schedule is loaded
        mToolbarTitle.setEnabled(true);
        // The adapter gets the whole list. The loop then finds the first entry whose id equals the
        // selected game's id and refreshes with that fresher copy.
        adapter.setData(schedule.getGames());

        if (schedule.getGames() != null && selectedGame != null) {
            for (UIGame newGame : schedule.getGames()) {
                if (newGame.getId().equals(selectedGame.getId())) {
                    refreshSelectedGame(newGame);
                    break;
                }
            }
        }
    }

    /**
     * Both fragment callbacks go through setSelectedGame, so the page is rebuilt only when the
     * game's state has actually changed.
     */
    @Override
    public void liveNow(UIGame game) {
        setSelectedGame(game);
    }

    @Override
    public void liveToFinal(UIGame game) {
        setSelectedGame(game);
    }

    private class GameListAdapter extends DataBindingAdapter<UIGame> {

        private GameListAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public int getItemViewType(int position) {
            UIGame game = getItem(position);
            // Each game supplies its own view type. onCreateViewHolder gives the event layout only
            // to VIEW_TYPE_EVENT and the standard layout to every other type.
            return game.getViewType();
        }

        @Override
        public DataBindingHolder<UIGame> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            if (viewType == UIGame.VIEW_TYPE_EVENT) {
                return new GameHolder(inflater, parent, R.layout.item_event_game_popup, itemClickHandler);
            }
            return new GameHolder(inflater, parent, R.layout.item_game_popup, itemClickHandler);
        }
    }

    /**
     * One handler is shared by every holder. Dismissing first fires the dismiss listener, which
     * resets the title and tracks STOP, before the new game is applied.
     */
    private DataBindingHandler<UIGame> itemClickHandler = new DataBindingHandler() {
        @Override
        public void onItemClick(Object obj) {
            dismissAndSelect((UIGame) obj);
        }

        public void dismissAndSelect(UIGame clickedItem) {
            popupWindow.dismiss();
            setSelectedGame(clickedItem);
        }
    };

    private class GameHolder extends DataBindingHolder {

        /**
         * As a field initializer this lookup runs during construction, after the superclass
         * constructor has returned.
         */
        private View selectorView = findViewById(R.id.selector);

        @Override
        public void onViewDataBinding(Object obj) {
            bindGame((UIGame) obj);
        }

        GameHolder(LayoutInflater inflater, ViewGroup parent, int itemLayoutID, DataBindingHandler<UIGame> handler) {
            super(inflater, parent, itemLayoutID, handler);
        }

        public void bindGame(UIGame game) {
            // The base binding runs first. The item view and its selector are then marked selected
            // only for the row equal to selectedGame.
            super.onViewDataBinding(game);
            itemView.setSelected(game.equals(selectedGame));
            selectorView.setSelected(game.equals(selectedGame));
        }
    }

    /**
     * The header's week label comes from the game passed in when the popup is first built and is
     * not recomputed later.
     */
    private ListPopupWindow createPopupWindow(UIGame game) {
        View header = LayoutInflater.from(this).inflate(R.layout.comp_game_popup_header, null, false);
        TextView weekLabelView = (TextView) header.findViewById(R.id.header_title);
        weekLabelView.setText(ScheduleHelper.getInstance().getWeekLabel(game.getSeason(), game.getWeek(), game.getGameType()));

        int[] loc = new int[2];
        mToolbarTitle.getLocationOnScreen(loc);

        // The height is the screen area below the title. For example, a 1920 px tall display with
        // the title top at 200 and height 56 gives 1920 − 200 − 56 = 1664.
        int popupMaxHeight = getResources().getDisplayMetrics().heightPixels - loc[1] - mToolbarTitle.getHeight();
        return new ListPopupWindow.Builder(this).setWidth(-1).setHeight(popupMaxHeight).
                setBackgroundDrawable(getResources().getDrawable(R.color.color_game_popup_window_background))
                .setOrientation(LinearLayout.VERTICAL)
                .setOutsideTouchable(true)
                .setFocusable(true)
                .setAdapter(adapter).addHeader(header)
                .build();
    }
}

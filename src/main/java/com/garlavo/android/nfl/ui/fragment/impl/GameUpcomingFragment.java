/*
 * Shows a game that has not started yet. It inflates a game card into a holder, binds the game
 * into a second data-bound view, and embeds GameTabsFragment for the same game. While the view
 * exists, a scheduler repeatedly fetches the game's detail by its SEO name. When an upcoming game
 * comes back in any other state, the attached FragmentCallback receives liveNow with a rebuilt
 * UIGame. Both the polling group and the DAO are stopped in onDestroyView.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.util.IntervalUtil;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.GamesDAO;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.response.NLSGameDetailResponse;

public class GameUpcomingFragment extends NFLBaseFragment {

    @BindView(R.id.video_player_placeholder)
    View mVideoPlaceHolder;

    @BindView(R.id.data_binding_holder)
    ViewGroup mDataBindingViewGroup;

    @BindView(R.id.upcoming_game_data_binding_view)
    View mDataBindingView;

    private UIGame game;

    private GamesDAO gamesDao;

    public static GameUpcomingFragment newInstance(UIGame game) {

        Bundle args = new Bundle();
        args.putSerializable("nfl.app.key.extra.ui_game", game);

        GameUpcomingFragment fragment = new GameUpcomingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolved from the parent on attach and cleared on detach, so responses arriving after
        // detach are ignored.
        callback = NLFragments.getCallback(this, FragmentCallback.class);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_upcoming, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        game = (UIGame) getArguments().getSerializable("nfl.app.key.extra.ui_game");
        // Created here, used by the scheduled task, and destroyed in onDestroyView.
        gamesDao = new GamesDAO();
        setupGameView();
    }

    private void setupGameView() {

        // A pending game gets the archive card. Any other state, or a null game, gets the upcoming
        // card.
        View inflate = getActivity().getLayoutInflater().inflate(
                game != null && game.getGameStateOriginal() == NLSGame.GAMESTATE_PENDING ? R.layout.item_game_archive : R.layout.item_game_upcoming,
                mDataBindingViewGroup, false);
        // Replace the inflated layout params with plain ones of the same size.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        inflate.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
        inflate.setPadding(0, 0, 0, 0);
        // Binds the game into the card, which is shown only on phones.
        DataBindingHolder<Object> dataBindingHolder = new DataBindingHolder<>(inflate, null);
        dataBindingHolder.onViewDataBinding(game);

        // The holder is emptied first, so calling setup again does not stack cards.
        mDataBindingViewGroup.removeAllViews();
        mDataBindingViewGroup.addView(inflate);
        mDataBindingViewGroup.setVisibility(DeviceManager.getDefault().isPhone() ? View.VISIBLE : View.GONE);

        ViewDataBinding dataBinding = DataBindingUtil.bind(mDataBindingView);
        dataBinding.setVariable(BR.data, game);
        dataBinding.executePendingBindings();

        // Uses replace rather than add, so a recreated view does not end up with two tab fragments
        // in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.detail_tab_container, GameTabsFragment.newInstance(game)).commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The group tag is the class's simple name, and onDestroyView cancels by that tag. The
        // interval comes from the "games" setting.
        NLScheduler.getInstance().schedule(new NLSchedulerConfig.Builder(new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 gamesDao.loadGameDetail(game.getNlsGame().getSeoName(), detailListener);
                                                                             }
                                                                         }).groupTag(getClass().getSimpleName()).intervalInMillis((int) IntervalUtil.getInterval("games")).build()
        );
    }

    @Override
    public void onDestroyView() {
        NLScheduler.getInstance().cancelGroup(getClass().getSimpleName());
        gamesDao.destroy();
        super.onDestroyView();
    }

    private VolleyListener<NLSGameDetailResponse> detailListener = new VolleyListener<NLSGameDetailResponse>() {

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(NLSGameDetailResponse response) {
            handleDetailResponse(response);
        }

        public void handleDetailResponse(NLSGameDetailResponse response) {
            // Fires only when the stored game was upcoming and the fetched state differs. The
            // stored game is not replaced, so each later poll that still sees a non-upcoming state
            // calls liveNow again.
            if (game.isUpcoming()) {
                if (response.getDetail().getGameState() != NLSGame.GameState.UPCOMING) {
                    if (callback != null){
                        callback.liveNow(new UIGame(game.getGame(), response.getDetail()));
                    }
                }
            }
        }
    };

    /**
     * Implemented by the parent that receives state changes. liveNow gets a UIGame built from the
     * stored game and the fresh detail.
     */
    public interface FragmentCallback {

        void liveNow(UIGame game);

        void liveToFinal(UIGame game);

    }


}

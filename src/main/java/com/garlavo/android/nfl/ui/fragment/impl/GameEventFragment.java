/*
 * Shows a single event game. It reads a UIGame from its arguments, binds it to the layout through
 * data binding, and sets the play button and no-access message from the game's state. It then
 * requests the game detail, and detailListener can override those two views. No access or a
 * blackout hides the button and calls innerRelease; an allowed reply reruns initViews. The
 * GamesDAO made in bindView is destroyed in onDestroyView.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.PageTagUtil;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.GamesDAO;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.response.NLSGameDetailResponse;

@PageTracking(category = "shows", pageDetail = "pregame show", pageName = "games")
public class GameEventFragment extends NFLBaseVideoFragment {
    private UIGame game;

    /**
     * The game goes into the arguments under the key that onActivityCreated reads, so a fragment
     * recreated by the system still gets its game.
     */
    public static GameEventFragment newInstance(UIGame game) {
        final GameEventFragment fragment = new GameEventFragment();
        Bundle args = new Bundle();
        args.putSerializable("nfl.app.key.extra.ui_game", game);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.play_button)
    View mPlayButton;
    @BindView(R.id.no_access_message)
    NLTextView mNoAccessText;

    /**
     * Created in bindView and destroyed in onDestroyView; loadGameDetail runs only after bindView
     * has created it.
     */
    private GamesDAO gamesDao;
    private NLTrackingBasicParams trackingParams;


    @Override
    protected String getPageTag() {
        // Falls back to an empty tag when no game was passed.
        return game == null ? "" : PageTagUtil.getGameDetailPageTag(game.getNlsGame());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_event, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // game must be read before bindView, because the binding and initViews both use it.
        game = (UIGame) getArguments().getSerializable("nfl.app.key.extra.ui_game");
        // bindView also creates gamesDao, which the detail request on the next lines needs.
        bindView(getView());
        if (game != null) {
            // The detail request is made only when a game exists; the reply goes to
            // detailListener.
            gamesDao.loadGameDetail(game.getNlsGame().getSeoName(), detailListener);
        }
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        trackingParams.put("id", game.getId());
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        trackingParams.put("name", game.getEventName());
        return trackingParams;
    }

    private void bindView(View v) {
        gamesDao = new GamesDAO();
        // The binding attaches to the already inflated view; executePendingBindings applies the
        // game at once instead of on the next frame.
        ViewDataBinding binding = DataBindingUtil.bind(v);
        binding.setVariable(BR.data, game);
        binding.executePendingBindings();
        initViews();
    }

    /**
     * Three cases. No game hides the button and sets the no-data text. An unavailable or upcoming
     * game hides the button, and only a non-upcoming one shows a message: the pending text when
     * the original state equals PENDING, otherwise no-data. Any other game shows the button and
     * sets the text without changing its visibility. For example, an upcoming game shows neither
     * button nor message.
     */
    private void initViews() {
        if (game == null) {
            mPlayButton.setVisibility(View.GONE);
            mNoAccessText.setLocalizationText("nl.message.nodatamessage");
            return;
        }
        if (game.unAvailableGames() || game.isUpcoming()) {
            mPlayButton.setVisibility(View.GONE);
            if (!game.isUpcoming()) {
                mNoAccessText.setVisibility(View.VISIBLE);
                if(game.getGameStateOriginal() == NLSGame.GameState.PENDING.getValue())
                    mNoAccessText.setLocalizationText("nl.p.gamedetail.pending.game");
                else
                    mNoAccessText.setLocalizationText("nl.message.nodatamessage");
            } else {
                mNoAccessText.setVisibility(View.GONE);
            }
        } else {
            mPlayButton.setVisibility(View.VISIBLE);
            mNoAccessText.setLocalizationText("nl.message.nodatamessage");
        }
    }

    @OnClick(R.id.play_button)
    public void playVideo() {
        // Builds a media request for the game with a null third argument and the event-game
        // broadcast option. openMedia then plays it inline in mVideoPlayerPlaceHolder, which comes
        // from the base video fragment.
        final NFLVideoController.NFLMediaRequest mediaRequest = MediaRequestHelper.makeMediaRequest(getActivity(), game.getNlsGame(), null, UIBroadcastOption.BroadcastOption.newEventGame());
        openMedia(new InlineVideoLayout.VideoInfoPack.Builder(mediaRequest, mVideoPlayerPlaceHolder).bindGame(game).build());
    }

    @Override
    public void onDestroyView() {
        // Destroys the DAO made in bindView before the base class tears down the view.
        gamesDao.destroy();
        super.onDestroyView();
    }

    private VolleyListener<NLSGameDetailResponse> detailListener = new VolleyListener<NLSGameDetailResponse>() {

        @Override
        public void onResponse(NLSGameDetailResponse response) {
            handleDetailResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any request failure is shown as no access. The button is made INVISIBLE, which keeps
            // its layout space, unlike the GONE used in initViews.
            mNoAccessText.setLocalizationText("nl.message.accountnoaccess");
            mNoAccessText.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.INVISIBLE);
        }

        public void handleDetailResponse(NLSGameDetailResponse response) {
            // No access is checked before blackout, so a reply flagged with both shows the
            // no-access text.
            if (response.getDetail().isNoAccess()) {
                mNoAccessText.setLocalizationText("nl.message.accountnoaccess");
                mNoAccessText.setVisibility(View.VISIBLE);
                mPlayButton.setVisibility(View.INVISIBLE);
                innerRelease();
            } else if (response.getDetail().getBlackout() != null) {
                mNoAccessText.setLocalizationText("nl.message.failedgeo");
                mNoAccessText.setVisibility(View.VISIBLE);
                mPlayButton.setVisibility(View.INVISIBLE);
                innerRelease();
            } else {
                // The button is shown first, and initViews may hide it again for an unavailable or
                // upcoming game.
                mPlayButton.setVisibility(View.VISIBLE);
                initViews();
            }
        }
    };
}

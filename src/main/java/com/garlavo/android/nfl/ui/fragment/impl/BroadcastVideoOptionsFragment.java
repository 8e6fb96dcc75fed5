package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.databinding.FragmentBroadcastVideoBinding;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGameBroadcastOption;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.services.bean.NLSGame;

/**
 * The video options of one game (full replay or DVR, condensed, coaches film) as its available
 * programs allow. The picked option, with the position to start from (the saved watch position for
 * a resume, else 0), goes out as the "broadcast_option_changed" broadcast that the game's detail
 * page plays, and the options screen closes.
 */
public class BroadcastVideoOptionsFragment extends NFLBaseFragment {

    /**
     * Handler of a game video option row (ItemGameVideoBroadcastOptionBinding,
     * ItemPopPlayerBroadcastOptionBinding): the row and Watch go to onItemClick, Resume to
     * onResumeClicked.
     */
    public interface BroadcastVideoOptionListener extends DataBindingHandler<UIGameBroadcastOption> {

        void onResumeClicked(UIGameBroadcastOption option);
    }

    private FragmentBroadcastVideoBinding binding;
    private UIBroadcastOption broadcastOption;
    private UIGame game;

    private final DataBindingHandler<UIBroadcastOption.BroadcastOption> optionHandler = new DataBindingHandler<UIBroadcastOption.BroadcastOption>() {
        @Override
        public void onItemClick(UIBroadcastOption.BroadcastOption item) {
            selectOption(item, 0);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBroadcastVideoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        NLSGame gameDetail = (NLSGame) arguments.getSerializable("nfl.app.key.extra.game_detail");
        boolean coachFilm = arguments.getBoolean("nfl.app.key.extra.support_coach_film");
        game = (UIGame) arguments.getSerializable("nfl.app.key.extra.ui_game");
        broadcastOption = new UIBroadcastOption(gameDetail != null ? gameDetail.getAvailablePrograms() : 0, coachFilm);

        binding.setData(broadcastOption);
        binding.setGame(game);
        binding.setHandler(optionHandler);
        binding.optionCoachFilm.setVisibility(coachFilm ? View.VISIBLE : View.GONE);
        // The resume labels are shown by the binding only when a position is saved.
        binding.fullResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(game.isFullArchive() ? broadcastOption.getFullReplayBroadcastOption()
                        : broadcastOption.getDvrBroadcastOption(), game.getFullWatchHistoryPosition());
            }
        });
        binding.condensedResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(broadcastOption.getCondensedBroadcastOption(), game.getCondensedPosition());
            }
        });
        binding.executePendingBindings();
    }

    private void selectOption(UIBroadcastOption.BroadcastOption option, long position) {
        Activity activity = getActivity();
        if (activity == null || option == null) {
            return;
        }
        Intent intent = new Intent("nfl.app.key.action.broadcast_option_changed");
        intent.putExtra("nfl.app.key.extra.broadcast_option", option);
        intent.putExtra("nfl.app.key.extra.KEY_EXTRA_GAME_POSITION", position);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }
}

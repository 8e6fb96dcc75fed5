/*
 * Lists one game's audio camera feeds, built in onActivityCreated from the fragment's arguments
 * once the view exists. The camera list comes from PCConfigHelper, fed with the game's team names
 * and multiCameras. A row tap goes through one shared handler that broadcasts the picked camera
 * locally and finishes the host activity, so the options screen closes on the first valid pick.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.PCConfigHelper;
import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.services.bean.NLSGame;

import java.util.List;

/**
 * The audio feeds (audio cameras of the game's multiCameras) of one game. The picked camera goes
 * out as the "broadcast_option_changed" broadcast, which the game's detail page plays as audio, and
 * the options screen closes.
 */
public class BroadcastAudioOptionsFragment extends NFLBaseFragment {

    /**
     * Shared by every row holder; taps after the fragment is detached or on a row without a camera
     * do nothing.
     */
    private final DataBindingHandler<GameCamera> cameraHandler = new DataBindingHandler<GameCamera>() {
        @Override
        public void onItemClick(GameCamera camera) {
            Activity activity = getActivity();
            if (activity == null || camera == null) {
                return;
            }
            Intent intent = new Intent("nfl.app.key.action.broadcast_option_changed");
            intent.putExtra("nfl.app.key.extra.broadcast_option", camera);
            // A local broadcast reaches only receivers in this app process registered for the
            // action.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            // Finishing after sending closes the options screen; the detail page acts on the
            // broadcast, not on a result.
            activity.finish();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broadcast_audio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both arguments may be missing; getArguments() itself must not be null, since it is read
        // without a check.
        NLSGame gameDetail = (NLSGame) getArguments().getSerializable("nfl.app.key.extra.game_detail");
        UIGame game = (UIGame) getArguments().getSerializable("nfl.app.key.extra.ui_game");
        View view = getView();
        ((NLTextView) view.findViewById(R.id.broadcast_audio_title)).setLocalizationText("nl.p.gamesdetail.audiobroadcast");

        // A missing UIGame becomes empty team names and a missing game detail becomes null
        // cameras, so the helper decides what an empty list shows.
        List<GameCamera> cameras = PCConfigHelper.getInstance().getAudioCameras(
                game != null ? game.getAwayTeamName() : "", game != null ? game.getHomeTeamName() : "",
                gameDetail != null ? gameDetail.getMultiCameras() : null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.broadcast_audio_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row is bound through item_broadcast with cameraHandler.
        CameraAdapter adapter = new CameraAdapter(getLayoutInflater());
        adapter.setData(cameras);
        list.setAdapter(adapter);
    }

    private class CameraAdapter extends DataBindingAdapter<GameCamera> {

        CameraAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public DataBindingHolder<GameCamera> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new DataBindingHolder<>(inflater, parent, R.layout.item_broadcast, cameraHandler);
        }
    }
}

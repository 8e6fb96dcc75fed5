/*
 * Shows broadcast options for a game. It picks a video or an audio options fragment from an intent
 * flag and hands that fragment every intent extra as its arguments. It also resets the stored seek
 * position each time the screen is created.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.BroadcastAudioOptionsFragment;
import com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.services.bean.NLSGame;

public class BroadcastOptionsActivity extends NFLBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broadcast_options;
    }

    /**
     * Packs the game, the coach film flag, the UI game and the video flag into extras, which
     * travel unchanged to the fragment as its arguments. The launch goes through the fragment's
     * startActivity.
     */
    public static void startActivityForResult(Fragment from, NLSGame game, boolean isSupportCoachFilm, boolean video, UIGame uiGame) {
        Intent intent = new Intent(from.getActivity(), BroadcastOptionsActivity.class);
        intent.putExtra("nfl.app.key.extra.support_coach_film", isSupportCoachFilm);
        intent.putExtra("nfl.app.key.extra.game_detail", game);
        intent.putExtra("nfl.app.key.extra.ui_game", uiGame);
        intent.putExtra("video", video);
        from.startActivity(intent);
    }

    @Override
    protected int getCastMenu() {
        // Non-phone devices get -1 instead of the base cast menu.
        return DeviceManager.getDefault().isPhone() ? super.getCastMenu() : -1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateTitle("nl.p.game.broadcastoptions");

        // The close icon finishes this screen.
        mToolbar.setNavigationIcon(R.drawable.icon_action_bar_navigation_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastOptionsActivity.this.finish();
            }
        });
         Fragment fragment;
        // A missing "video" extra defaults to true, so the video fragment is shown.
        if(getIntent().getBooleanExtra("video",true))
            fragment = new BroadcastVideoOptionsFragment();
        else
            fragment =  new BroadcastAudioOptionsFragment();

        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_page, fragment).commit();
        // The seek position is reset to 0 on every call to onActivityCreated.
        PersonalManager.getDefault().setSeekPosition(0L);
    }
}

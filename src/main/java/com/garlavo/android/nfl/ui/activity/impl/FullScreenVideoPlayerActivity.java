/*
 * Plays one media request full screen and closes when playback closes, completes or fails, or when
 * the user goes back. openActivity passes the request as a serializable extra, and
 * onActivityCreated reads it back and plays it, finishing at once if the extra is missing. For a
 * full replay started from a search result, position updates are watched. When SearchUtil reports
 * the position, the next search result becomes a new request that plays in this same screen, or
 * the activity finishes when there is no next result.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.ui.activity.NFLBaseVideoActivity;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.SearchUtil;

public class FullScreenVideoPlayerActivity extends NFLBaseVideoActivity {

    /**
     * Set only when the request's source is a UIDoc; onPositionUpdate uses it to find the next
     * result.
     */
    private UIDoc searchDoc;
    /**
     * Reset from every request that plays, including the chained ones.
     */
    private boolean fullReplay;
    @BindView(R.id.m_back)
    View mBack;

    public static void openActivity(@NonNull Activity activity, @NonNull NFLVideoController.NFLMediaRequest mediaRequest) {
        Intent intent = new Intent();
        // onActivityCreated reads the request back with this same key.
        intent.putExtra("nfl.app.key.extra.KEY_EXTRA_MEDIA_REQUEST", mediaRequest);
        intent.setClass(activity, FullScreenVideoPlayerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen_player;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        playRequest((NFLVideoController.NFLMediaRequest) getIntent()
                .getSerializableExtra("nfl.app.key.extra.KEY_EXTRA_MEDIA_REQUEST"));
        // Registered after the first request starts so onPositionUpdate can chain to the next
        // result; it is removed in onActivityDestroyed before the base class tears down.
        addOnPositionUpdateListener();
    }

    @Override
    public void onActivityDestroyed() {
        removeOnPositionUpdateListener();
        super.onActivityDestroyed();
    }

    private void playRequest(NFLVideoController.NFLMediaRequest mediaRequest) {
        if (mediaRequest == null) {
            finish();
        } else {
            fullReplay = mediaRequest.isFullReplay();
            if (mediaRequest.getSource() instanceof UIDoc) {
                searchDoc = (UIDoc) mediaRequest.getSource();
            }
            final InlineVideoLayout.VideoInfoPack mediaRequestPack = new InlineVideoLayout.VideoInfoPack
                    .Builder(mediaRequest, findViewById(R.id.video_player_placeholder)).build();
            // The player stays in full screen here: rotation and the control that leaves full
            // screen are turned off.
            getInlineVideoLayout().setSupportRotate(false);
            getInlineVideoLayout().setFullScreen(true);
            getInlineVideoLayout().setFullScreenControlEnabled(false);
            openMedia(mediaRequestPack, "full", false);
        }
    }

    @OnClick(R.id.m_back)
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPlayerClosed(NFLVideoController.NFLMediaRequest mediaRequest) {
        finish();
    }

    @Override
    public void onComplete(NFLVideoController.NFLMediaRequest mediaRequest) {
        finish();
    }

    @Override
    public void onErrorOccurred(NFLVideoController.NFLMediaRequest mediaRequest) {
        finish();
    }

    @Override
    public void onPositionUpdate(long pos, String pointId) {
        super.onPositionUpdate(pos, pointId);
        if (SearchUtil.havePosition(pos, searchDoc) && fullReplay) {
            UIDoc doc = SearchUtil.getSearchResultNextUiDoc(searchDoc);
            if (doc != null) {
                // The next result is played as a full replay through playRequest in this activity;
                // when there is no next result, the screen closes.
                NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(this,
                        doc, UIBroadcastOption.BroadcastOption.newFullReplay(), "games");
                playRequest(request);
            } else {
                finish();
            }
        }
    }
}

/*
 * Gives each PlayerCallback method declared here an empty body, so a subclass overrides only the
 * player events it needs and ignores the rest.
 */
package com.garlavo.android.nfl.ui.listener;

import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;

public class PlayerCallbackImpl implements InlineVideoLayout.PlayerCallback {
    @Override
    public void onMediaPrepared(NFLVideoController.NFLMediaRequest mediaRequester) {

    }

    @Override
    public void onPlayerSizeChanged(int playerSize) {

    }

    @Override
    public void onFastSwitchingBarItemSelected(UIFullScreenEvent event) {

    }

    @Override
    public void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    @Override
    public void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    /**
     * Errors are ignored unless a subclass overrides this.
     */
    @Override
    public void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    @Override
    public void onMediaReleased(NFLVideoController.NFLMediaRequest playingMediaRequest) {

    }

    /**
     * Receives the playback position with its program id; a no-op here.
     */
    @Override
    public void onPositionUpdate(long currentPosition, String programId) {

    }
}

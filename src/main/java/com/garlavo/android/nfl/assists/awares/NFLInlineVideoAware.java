package com.garlavo.android.nfl.assists.awares;

import android.support.annotation.NonNull;
import android.view.View;

import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineLayoutAware;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineRecyclerViewAware;

/**
 * Declare additional  inline-video functions required by NFL app.
 */
public interface NFLInlineVideoAware extends InlineVideoLayout.PlayerCallback, INLInlineLayoutAware, INLInlineRecyclerViewAware {
    /**
     * release media request
     * @return true if successfully released, otherwise false.
     */
    boolean tryReleaseMedia();

    /**
     * enable/disable the audio panel.
     * @param enable
     * @param listener
     * @return true if enable/disable successfully, otherwise false.
     */
    boolean trySetupAudioPanel(boolean enable, View.OnClickListener listener);

    /**
     * float the layout to the given anchor.
     * @param anchor
     * @param force
     * @return true if anchored successfully, otherwise false.
     */
    boolean tryFloatToAnchor(@NonNull View anchor, boolean force);

    /**
     * minimize inline video layout.
     * @return true if minimized successfully, otherwise false.
     */
    boolean tryMinimize();

    /**
     * Reports whether the inline video layout is minimized now. tryMinimize only tells whether
     * that one call succeeded, so check this flag for the current state.
     */
    boolean isMinimized();

    /**
     * register current showing page
     * @param pageName its name
     */
    void registerCurrentShowingPage(String pageName);

    /**
     * open media
     * @param mediaRequest mediaRequest
     * @param defaultQuality default quality
     * @param play if immediately play
     */
    void openMedia(@NonNull InlineVideoLayout.VideoInfoPack mediaRequest, @NonNull String defaultQuality, boolean play);

    /**
     * default or custom InlineVideoLayout return here.
     * @return InlineVideoLayout
     */
    InlineVideoLayout getInlineVideoLayout();

    /**
     * Add a {@link InlineVideoLayout.PlayerCallback}
     * @param callback
     */
    void addPlayerCallback(@NonNull InlineVideoLayout.PlayerCallback callback);

    /**
     * Remove a {@link InlineVideoLayout.PlayerCallback}
     * @param callback
     */
    void removePlayerCallback(@NonNull InlineVideoLayout.PlayerCallback callback);

    /**
     * Get SnapshotVideo playing request
     * @return playing request
     */
    NFLVideoController.NFLMediaRequest getPlayingMediaRequest();

    /**
     * Get the video view status.
     * @return video view status
     */
    int getVideoStatus();
}

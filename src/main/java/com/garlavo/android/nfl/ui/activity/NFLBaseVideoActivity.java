/*
 * Hosts one inline video player shared by the pages of an activity, and uses page tags to decide
 * which page may drive it. The player view is looked up once at creation.
 * registerCurrentShowingPage records the visible page and openMedia records the page that started
 * playback; the try methods and the header and scroll events act only while those two tags match.
 * Player events come back from the layout through this activity's PlayerCallback methods and are
 * relayed to every callback added with addPlayerCallback. Lifecycle calls are forwarded to the
 * layout, and a media release outside the auto playlist clears the playing page tag.
 */
package com.garlavo.android.nfl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.ui.activity.impl.DownloadListActivity;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nlwidgetkit.inlinelayout.NLInlineLayoutDelegate;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineViewHolder;

import java.util.ArrayList;

public abstract class NFLBaseVideoActivity extends NFLBaseActivity
        implements NFLInlineVideoAware {

    /**
     * Tag of the page currently visible; compared with mCurrentPlayingVideoPageTag to decide
     * whether the visible page owns the player.
     */
    protected String mCurrentShowingPageTag;
    /**
     * Tag of the page that opened the playing media; set by openMedia and cleared in
     * onMediaReleased.
     */
    protected String mCurrentPlayingVideoPageTag;

    /**
     * Anchor view the player floats over; it is always replaced together with inlineDelegate when
     * the anchor changes.
     */
    protected View mVideoPlayerPlaceHolder;
    private InlineVideoLayout videoLayout;
    private NLInlineLayoutDelegate inlineDelegate;
    /**
     * Created lazily on the first add, and duplicates are kept, so a callback added twice is
     * notified twice. The relay loops iterate this list directly, so a callback must not add or
     * remove callbacks while it is being notified, or the iterator throws
     * ConcurrentModificationException.
     */
    protected ArrayList<InlineVideoLayout.PlayerCallback> mPlayerCallbackList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerAudioReceivers();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Opening any screen except DownloadListActivity releases the playing media, so the
        // download list is the only target that keeps it playing. An intent that names no
        // component counts as another screen.
        if((intent.getComponent() == null || !TextUtils.equals(intent.getComponent().getClassName(), DownloadListActivity.class.getName())) && videoLayout != null){
            videoLayout.releaseMedia();
        }
    }

    private void registerAudioReceivers(){
        // Without a view of this id in the layout, videoLayout stays null and every player method
        // here does nothing or returns its empty value.
        videoLayout = (InlineVideoLayout) findViewById(R.id.inline_video_player);
        if(videoLayout != null){
            videoLayout.setDisablePIPWhenCast(isDisablePIPWhenCast());
            // Registering this activity routes the player's events into the relay methods below.
            videoLayout.addOuterPlayerCallback(this);
        }
    }

    /**
     * Whether picture-in-picture is disabled while casting.
     */
    protected boolean isDisablePIPWhenCast(){
        return false;
    }

    @Override
    public void onBackPressed() {
        // The delegate gets the back press first. The activity goes back only when there is no
        // delegate or the delegate does not consume the press.
        if (inlineDelegate == null || !inlineDelegate.processBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected  void onStart(){
        super.onStart();
        if(videoLayout != null){
            videoLayout.onHostStart();
        }
    }

    /**
     * Set when the host stops so that the next onMediaReleased keeps the playing page tag; that
     * call clears it again.
     */
    private boolean hostStopped;
    @Override
    public void onStop(){
        if(videoLayout != null){
            // The flag is set before onHostStop, so a release that the layout reports from within
            // onHostStop already sees it.
            hostStopped = true;
            videoLayout.onHostStop();
        }
        super.onStop();
    }

    @Override
    public void onActivityDestroyed() {
        if(videoLayout != null) {
            // The layout is destroyed before the base teardown runs.
            videoLayout.destroy();
        }
        super.onActivityDestroyed();
    }

    @Override
    public void registerCurrentShowingPage(String showingPageTag) {
        mCurrentShowingPageTag = showingPageTag;
    }

    @Override
    public void openMedia(@NonNull InlineVideoLayout.VideoInfoPack videoInfoPack,
                          @NonNull String pageTag,
                          boolean isInMinimizedStatus) {
        // Anchor and delegate are cleared first, so without a player layout both stay null and
        // header and scroll events are ignored.
        mVideoPlayerPlaceHolder = null;
        inlineDelegate = null;
        if (videoLayout != null) {
            mVideoPlayerPlaceHolder = videoInfoPack.getInlineVideoAnchor();
            inlineDelegate = new NLInlineLayoutDelegate(videoLayout, mVideoPlayerPlaceHolder);
            // Media is opened before the player is positioned. A minimized open pins the anchor
            // and minimizes at once; otherwise the player floats to the anchor.
            videoLayout.openMedia(videoInfoPack);
            if (isInMinimizedStatus) {
                videoLayout.setAnchor(mVideoPlayerPlaceHolder);
                videoLayout.minimizeFloating();
            } else {
                videoLayout.floatToAnchor(mVideoPlayerPlaceHolder);
            }
            // The tag is recorded only when a layout exists; otherwise the previous playing tag
            // stays.
            mCurrentPlayingVideoPageTag = pageTag;
        }
    }

    @Override
    public boolean tryMinimize() {
        // Two null tags also count as equal, so this returns true before any page was registered
        // or opened. It returns true whenever the pages match, even when the player is already
        // minimized or full screen and nothing changes.
        if (TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            if (videoLayout != null && !videoLayout.isMinimized() && !videoLayout.isFullScreen()) {
                videoLayout.smoothMinimizeFloating();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean tryFloatToAnchor(@NonNull View anchor, boolean isMinimizedBeforeDetach) {
        // Unlike the other try methods, both tags must be non-empty here, so two null tags return
        // false.
        if (!TextUtils.isEmpty(mCurrentShowingPageTag)
                && !TextUtils.isEmpty(mCurrentPlayingVideoPageTag)
                && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            if (videoLayout != null) {
                mVideoPlayerPlaceHolder = null;
                inlineDelegate = null;
                mVideoPlayerPlaceHolder = anchor;
                inlineDelegate = new NLInlineLayoutDelegate(videoLayout, mVideoPlayerPlaceHolder);
                // The delegate always moves to the new anchor, but the player floats there only
                // when it is not full screen and was not minimized before the old anchor detached.
                if (!videoLayout.isFullScreen() && !isMinimizedBeforeDetach) {
                    videoLayout.floatToAnchor(mVideoPlayerPlaceHolder);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean tryReleaseMedia() {
        // Same page test as tryMinimize; true means the visible page owns the player, whether or
        // not a release took place.
        if (TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            if (videoLayout != null) {
                videoLayout.releaseMedia();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean trySetupAudioPanel(boolean enableAudioPanel, View.OnClickListener switchToAudioListener) {
        if (TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            if (videoLayout != null) {
                videoLayout.setupToAudioPanel(enableAudioPanel, switchToAudioListener);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isMinimized() {
        return videoLayout != null && videoLayout.isMinimized();
    }


    @Override
    public void addPlayerCallback(@NonNull InlineVideoLayout.PlayerCallback playerCallback) {
        if (mPlayerCallbackList == null) {
            mPlayerCallbackList = new ArrayList<>();
        }
        mPlayerCallbackList.add(playerCallback);
    }

    @Override
    public void removePlayerCallback(@NonNull InlineVideoLayout.PlayerCallback playerCallback) {
        if (mPlayerCallbackList != null) {
            mPlayerCallbackList.remove(playerCallback);
        }
    }

    @Override
    public int getVideoStatus() {
        // -1 when there is no player layout.
        return videoLayout != null ? videoLayout.getVideoStatus() : -1;
    }


    @Override
    public NFLVideoController.NFLMediaRequest getPlayingMediaRequest() {
        return videoLayout != null ? videoLayout.getPlayingMediaRequest() : null;
    }

    @Override
    public InlineVideoLayout getInlineVideoLayout() {
        return videoLayout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Header and scroll events reach the delegate only while the visible page is the playing
        // one, so scrolling on another page does not move the player.
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onOffsetChanged(appBarLayout, verticalOffset);

        }
    }

    @Override
    public void onHeaderStartCollapsing() {
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onHeaderStartCollapsing();
        }
    }

    @Override
    public void onHeaderCollapsed() {
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onHeaderCollapsed();
        }
    }

    @Override
    public void onHeaderStartExpanding() {
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onHeaderStartExpanding();
        }
    }

    @Override
    public void onHeaderExpanded() {
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onHeaderExpanded();
        }
    }

    @Override
    public void onHeaderOffsetChanged() {
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onHeaderOffsetChanged();
        }
    }


    @Override
    public void onChildAttachedToWindow(INLInlineViewHolder holder) {
        // Same gate as onOffsetChanged.
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onChildAttachedToWindow(holder);
        }
    }

    @Override
    public void onChildDetachedFromWindow(INLInlineViewHolder holder) {
        if (inlineDelegate != null && TextUtils.equals(mCurrentShowingPageTag, mCurrentPlayingVideoPageTag)) {
            inlineDelegate.onChildDetachedFromWindow(holder);
        }
    }


    @Override
    public void onMediaPrepared(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onMediaPrepared(playingMediaRequest);
            }
        }
    }

    @Override
    public void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        // Media is released before the callbacks hear of the close; onComplete and onErrorOccurred
        // keep the same order.
        if(videoLayout != null){
            videoLayout.releaseMedia();
        }
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onPlayerClosed(playingMediaRequest);
            }
        }
    }

    @Override
    public void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        if(videoLayout != null){
            videoLayout.releaseMedia();
        }
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onComplete(playingMediaRequest);
            }
        }
    }

    @Override
    public void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        if(videoLayout != null){
            videoLayout.releaseMedia();
        }
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onErrorOccurred(playingMediaRequest);
            }
        }
    }

    @Override
    public void onMediaReleased(NFLVideoController.NFLMediaRequest playingMediaRequest) {
        // The playing tag is cleared only for a release that did not follow onStop and whose
        // request is outside the auto playlist; a null request also keeps it. The stop flag is
        // reset after every release, so it covers exactly one release. Example: stop, then release
        // keeps the tag; a later release in the foreground clears it.
        if(!hostStopped && playingMediaRequest!= null && !playingMediaRequest.isInAutoPlaylist()) {
            mCurrentPlayingVideoPageTag = null;
        }
        hostStopped = false;
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onMediaReleased(playingMediaRequest);
            }
        }
    }

    @Override
    public void onPlayerSizeChanged(int playerSize) {
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onPlayerSizeChanged(playerSize);
            }
        }
    }

    @Override
    public void onFastSwitchingBarItemSelected(UIFullScreenEvent item) {
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onFastSwitchingBarItemSelected(item);
            }
        }
    }

    @Override
    public void onPositionUpdate(long position, String gameId) {
        if(mPlayerCallbackList != null && !mPlayerCallbackList.isEmpty()) {
            for (InlineVideoLayout.PlayerCallback callback: mPlayerCallbackList) {
                callback.onPositionUpdate(position, gameId);
            }
        }
    }

    /**
     * Both position listener methods do nothing when there is no player layout.
     */
    protected void addOnPositionUpdateListener() {
        if(videoLayout != null) {
            videoLayout.addOnPositionUpdateListener();
        }
    }

    protected void removeOnPositionUpdateListener() {
        if(videoLayout != null) {
            videoLayout.removeOnPositionUpdateListener();
        }
    }
}

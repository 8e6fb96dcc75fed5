/*
 * Base for fragments that show a video in a collapsible header above a scrolling list. When the
 * host activity implements NFLInlineVideoAware, playback, seeks, app-bar and header scroll events,
 * and list child attach or detach are all forwarded to the activity's shared player. Otherwise the
 * fragment falls back to its own InlineVideoLayout and an NLInlineLayoutDelegate. Views and
 * listeners are wired in onActivityCreated. On start, or on page selection for pager items, a
 * delayed task lets the activity re-anchor its playing video to this page's placeholder.
 * Unselecting the page or destroying the view removes listeners, cancels that task and destroys
 * the fragment's own player.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nlwidgetkit.inlinelayout.NLInlineLayoutDelegate;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineLayoutAware;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineRecyclerViewAware;
import com.garlavo.android.nlwidgetkit.inlinelayout.interfaces.INLInlineViewHolder;
import com.garlavo.android.nlwidgetkit.layout.NLHeaderCollapsibleLayout;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;

public abstract class NFLBaseVideoFragment extends NFLBaseFragment
    implements InlineVideoLayout.PlayerCallback, INLInlineLayoutAware, INLInlineRecyclerViewAware {
  //<editor-fold desc="inject view">
  protected AppBarLayout mAppBar;
  protected NLHeaderCollapsibleLayout mCollapsingHeaderLayout;
  /**
   * The spot in the layout that the player floats over or anchors to while minimized.
   */
  protected View mVideoPlayerPlaceHolder;
  private InlineVideoLayout inlineVideoPlayer;
  //</editor-fold>

  //<editor-fold desc="helpers">
  protected NLInlineLayoutDelegate mInlineVideoPlayerDelegate;
  /**
   * Written in onPageUnSelected from the activity's minimized state and passed to
   * tryFloatToAnchor, so the video comes back in the same minimized or expanded state.
   */
  protected boolean mIsVideoMinimizedBeforeDetach;
  /**
   * Holds the pack from the latest openMedia call.
   */
  private InlineVideoLayout.VideoInfoPack videoInfoPack;
  /**
   * Kept so that releaseResources can cancel a task that is still pending.
   */
  private NLSchedulerConfig schedulerConfig;
  //</editor-fold>

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after super, when getView() is already non-null. Registering as a player callback lets
    // the activity's player report to this page.
    initViews();
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).addPlayerCallback(this);
    }
  }

  /**
   * Any of these lookups returns null if the layout lacks that id. Listener registration is
   * null-checked, but the delegate is built whatever the lookups returned.
   */
  private void initViews() {
    View view = getView();
    mAppBar = (AppBarLayout) view.findViewById(R.id.appbar);
    inlineVideoPlayer = (InlineVideoLayout) view.findViewById(R.id.inline_video_player);
    mCollapsingHeaderLayout =
        (NLHeaderCollapsibleLayout) view.findViewById(R.id.collapsing_header_layout);
    mVideoPlayerPlaceHolder = view.findViewById(R.id.video_player_placeholder);
    mInlineVideoPlayerDelegate =
        new NLInlineLayoutDelegate(inlineVideoPlayer, mVideoPlayerPlaceHolder);
    if (mCollapsingHeaderLayout != null)
      mCollapsingHeaderLayout.addOnHeaderCollapsingChangedListener(this);
    if (inlineVideoPlayer != null) inlineVideoPlayer.addOuterPlayerCallback(this);
    if (mAppBar != null) mAppBar.addOnOffsetChangedListener(this);
  }

  @Override public void onPause() {
    // Saves the playback position only while the own player is playing, before super pauses the
    // host.
    if (inlineVideoPlayer != null && inlineVideoPlayer.isPlaying())
      PersonalManager.getDefault().setSeekPosition(inlineVideoPlayer.getCurrentPosition());
    super.onPause();
  }

  /**
   * Schedules a run on the main thread 700 ms later. The task registers this page's tag, then asks
   * the activity to float its player onto the placeholder. Only when that succeeds does it pass
   * the playing request to onPageMatchedToPlayingVideoPage. Each call replaces schedulerConfig, so
   * releaseResources can cancel only the latest task. Without an aware activity nothing is
   * scheduled.
   */
  protected void handlePlayingInlineVideo() {
    if (getActivity() instanceof NFLInlineVideoAware) {
      //postpone the implementation
      schedulerConfig = new NLSchedulerConfig.Builder(new Runnable() {
        @Override public void run() {
          // register current showing page
          ((NFLInlineVideoAware) getActivity()).registerCurrentShowingPage(getPageTag());
          // check whether to float the inline player to anchoring view to simulate video playing
          if (((NFLInlineVideoAware) getActivity()).tryFloatToAnchor(mVideoPlayerPlaceHolder,
              mIsVideoMinimizedBeforeDetach)) {
            final NFLVideoController.NFLMediaRequest mediaRequest =
                ((NFLInlineVideoAware) getActivity()).getPlayingMediaRequest();
            onPageMatchedToPlayingVideoPage(mediaRequest);
          }
        }
      }).runInMainThread(true).delayInMillis(700).build();
      NLScheduler.getInstance().schedule(schedulerConfig);
    }
  }

  /**
   * binding this inline function to embellish the semantics
   * invoked by other fragment, such as collapse the inline video player to a floating one if necessary
   *
   * @param videoInfoPack the video meta to play
   */
  public void openMedia(@NonNull InlineVideoLayout.VideoInfoPack videoInfoPack) {
    // True only when a header exists and is fully collapsed at the moment of the call; with no
    // header the video is not minimized.
    final boolean isVideoToBeMinimized = mCollapsingHeaderLayout != null && mCollapsingHeaderLayout
        .getCurrentHeaderStatus() == NLHeaderCollapsibleLayout.HeaderStatus.COLLAPSED;
    this.videoInfoPack = videoInfoPack;
    // Only non-game packs with a positive seek position are marked to resume. For example, a
    // seekPos of 0 leaves the resume flag unchanged.
    if (this.videoInfoPack.getGame() == null && this.videoInfoPack.getSeekPos() > 0) {
      videoInfoPack.setResume(true);
    }
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).openMedia(videoInfoPack, getPageTag(),
          isVideoToBeMinimized);
    }
    // fall back to the fragment's own inline video player
    else if (inlineVideoPlayer != null) {
      inlineVideoPlayer.openMedia(videoInfoPack);
      // With a collapsed header the player is anchored first and then shrunk to floating;
      // otherwise it floats straight over the placeholder.
      if (isVideoToBeMinimized) {
        inlineVideoPlayer.setAnchor(mVideoPlayerPlaceHolder);
        inlineVideoPlayer.minimizeFloating();
      } else {
        inlineVideoPlayer.floatToAnchor(mVideoPlayerPlaceHolder);
      }
    }
  }

  @Override public boolean onBackPressed() {
    // The delegate consumes the back press first; super runs only if the delegate did not handle
    // it.
    return mInlineVideoPlayerDelegate.processBackPress() || super.onBackPressed();
  }

  /**
   * Called from both onPageUnSelected and onDestroyView, so it can run twice; every step is
   * null-checked for that reason.
   */
  private void releaseResources() {
    if (schedulerConfig != null) NLScheduler.getInstance().cancel(schedulerConfig);
    if (null != inlineVideoPlayer) {
      inlineVideoPlayer.destroy();
    }
    if (mAppBar != null) mAppBar.removeOnOffsetChangedListener(this);
    if (mCollapsingHeaderLayout != null) mCollapsingHeaderLayout.removeOnHeaderCollapsingChangedListener();
  }

  @Override public void onStart() {
    super.onStart();
    // Exactly one path schedules the re-anchoring task: onStart for ordinary pages, onPageSelected
    // for pager items.
    if (!handlePageAsNLPagerItem()) handlePlayingInlineVideo();
    if (inlineVideoPlayer != null) inlineVideoPlayer.onHostStart();
  }

  @Override public void onStop() {
    if (inlineVideoPlayer != null) inlineVideoPlayer.onHostStop();
    super.onStop();
  }

  @Override public void onDestroyView() {
    // Minimizes the shared player and unregisters this page from the activity before the
    // fragment's own resources go.
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).tryMinimize();
      ((NFLInlineVideoAware) getActivity()).removePlayerCallback(this);
      ((NFLInlineVideoAware) getActivity()).registerCurrentShowingPage(null);
    }
    releaseResources();
    super.onDestroyView();
  }

  @Override public void onPageSelected() {
    super.onPageSelected();
    // Re-added because onPageUnSelected's releaseResources() removed them.
    if (mCollapsingHeaderLayout != null)
      mCollapsingHeaderLayout.addOnHeaderCollapsingChangedListener(this);
    if (mAppBar != null) mAppBar.addOnOffsetChangedListener(this);
    if (handlePageAsNLPagerItem()) handlePlayingInlineVideo();
  }

  @Override public void onPageUnSelected() {
    super.onPageUnSelected();
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).tryMinimize();
      // Read after tryMinimize, so it records the state the video will be in when the next
      // scheduled task tries to float it back.
      mIsVideoMinimizedBeforeDetach = ((NFLInlineVideoAware) getActivity()).isMinimized();
    }
    releaseResources();
  }

  /**
   * called by other component, such as a pannel or other fragment to seek the video to
   * given position
   *
   * @param position in millisecond
   * @return true if succeed
   */
  public boolean seekTo(long position) {
    // The activity's player takes precedence, and the own player is not consulted when the
    // activity is aware, even if its layout is null. The result is true only when the chosen
    // player is playing. For example, a paused video returns false and does not seek.
    boolean result = false;
    if (getActivity() instanceof NFLInlineVideoAware) {
      InlineVideoLayout layout =
          ((NFLInlineVideoAware) getActivity()).getInlineVideoLayout();
      if (layout != null && layout.isPlaying()) {
        layout.seekTo(position);
        result = true;
      }
    } else if (inlineVideoPlayer != null) {
      if (inlineVideoPlayer.isPlaying()) {
        inlineVideoPlayer.seekTo(position);
        result = true;
      }
    }
    return result;
  }

  public void innerRelease() {
    // Releases media on the activity's player when the activity is aware, otherwise on the own
    // player.
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).tryReleaseMedia();
    } else if (inlineVideoPlayer != null) {
      inlineVideoPlayer.releaseMedia();
    }
  }

  public void innerSetupAudioPanel(boolean needsAudioPanel, View.OnClickListener listener) {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).trySetupAudioPanel(needsAudioPanel, listener);
    } else if (inlineVideoPlayer != null) {
      inlineVideoPlayer.setupToAudioPanel(needsAudioPanel, listener);
    }
  }

  /**
   * With the default false, onStart drives the re-anchoring task; pager subclasses return true so
   * that onPageSelected drives it instead.
   */
  protected boolean handlePageAsNLPagerItem() {
    return false;
  }

  protected abstract String getPageTag();

  /**
   * handle appbar offset change event
   *
   * @param verticalOffset appBar offset value
   */
  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Every header and list callback below follows this pattern: forward to the aware activity,
    // otherwise to the local delegate.
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onOffsetChanged(appBarLayout, verticalOffset);
    } else {
      mInlineVideoPlayerDelegate.onOffsetChanged(appBarLayout, verticalOffset);
    }
  }

  @Override public void onHeaderStartCollapsing() {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onHeaderStartCollapsing();
    } else {
      mInlineVideoPlayerDelegate.onHeaderStartCollapsing();
    }
  }

  @Override public void onHeaderCollapsed() {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onHeaderCollapsed();
    } else {
      mInlineVideoPlayerDelegate.onHeaderCollapsed();
    }
  }

  @Override public void onHeaderStartExpanding() {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onHeaderStartExpanding();
    } else {
      mInlineVideoPlayerDelegate.onHeaderStartExpanding();
    }
  }

  @Override public void onHeaderExpanded() {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onHeaderExpanded();
    } else {
      mInlineVideoPlayerDelegate.onHeaderExpanded();
    }
  }

  @Override public void onHeaderOffsetChanged() {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onHeaderOffsetChanged();
    } else {
      mInlineVideoPlayerDelegate.onHeaderOffsetChanged();
    }
  }

  @Override public void onChildAttachedToWindow(INLInlineViewHolder holder) {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onChildAttachedToWindow(holder);
    } else {
      mInlineVideoPlayerDelegate.onChildAttachedToWindow(holder);
    }
  }

  @Override public void onChildDetachedFromWindow(INLInlineViewHolder holder) {
    if (getActivity() instanceof NFLInlineVideoAware) {
      ((NFLInlineVideoAware) getActivity()).onChildDetachedFromWindow(holder);
    } else {
      mInlineVideoPlayerDelegate.onChildDetachedFromWindow(holder);
    }
  }

  /**
   * This no-op hook and the others left empty below are for subclasses to override.
   */
  @Override
  public void onMediaPrepared(NFLVideoController.NFLMediaRequest playingMediaRequest) {
  }

  @Override
  public void onPlayerClosed(NFLVideoController.NFLMediaRequest playingMediaRequest) {
    // Closing, completing or failing all release media on the fragment's own player, if it has
    // one.
    if (inlineVideoPlayer != null) {
      inlineVideoPlayer.releaseMedia();
    }
  }

  @Override
  public void onComplete(NFLVideoController.NFLMediaRequest playingMediaRequest) {
    if (inlineVideoPlayer != null) {
      inlineVideoPlayer.releaseMedia();
    }
  }

  @Override
  public void onErrorOccurred(NFLVideoController.NFLMediaRequest playingMediaRequest) {
    if (inlineVideoPlayer != null) {
      inlineVideoPlayer.releaseMedia();
    }
  }

  @Override
  public void onMediaReleased(NFLVideoController.NFLMediaRequest playingMediaRequest) {
  }

  @Override public void onPositionUpdate(long position, String gameId) {
  }

  @Override public void onPlayerSizeChanged(int sizeTypeValue) {
  }

  @Override public void onFastSwitchingBarItemSelected(UIFullScreenEvent event) {
  }

  /**
   * Called by the scheduled task only after the activity has floated its playing video onto this
   * page's placeholder.
   */
  protected void onPageMatchedToPlayingVideoPage(
      NFLVideoController.NFLMediaRequest currentPlayingMediaRequest) {
  }

  /**
   * Position listeners are attached only to the fragment's own player, never to the activity's
   * player.
   */
  protected void addOnPositionUpdateListener() {
    if (inlineVideoPlayer != null) {
      inlineVideoPlayer.addOnPositionUpdateListener();
    }
  }

  protected void removeOnPositionUpdateListener() {
    if (inlineVideoPlayer != null) {
      inlineVideoPlayer.removeOnPositionUpdateListener();
    }
  }
}

/*
 * Binds sixteen view fields of GameDetailFragment to views in its layout. It also attaches click
 * handlers to five of them, routing to playVideo2, playAudio2, playVideo, playAudio and
 * downloadGame. unbind nulls all sixteen fields and removes those five listeners.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.player.GameAudioLayout;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class GameDetailFragment_ViewBinding implements Unbinder {
  private GameDetailFragment target;

  /**
   * These five fields hold the clickable views so unbind can remove their listeners after the
   * target's fields are already null.
   */
  private View viewVideoBroadcastOption;

  private View viewAudioBroadcastOption;

  private View viewVideoPlayButton;

  private View viewAudioPlayButton;

  private View viewDownload;

  /**
   * Every lookup is required: a missing id throws at bind time, and the quoted description names
   * the field and method in the message. A layout used with this fragment must contain all of
   * these ids.
   */
  @UiThread
  public GameDetailFragment_ViewBinding(final GameDetailFragment target, View source) {
    this.target = target;

    View view;
    // Typed lookups throw at bind time if the view found under the id is not of the requested
    // class.
    target.mDataBindingParentView = Utils.findRequiredViewAsType(source, R.id.data_binding_holder, "field 'mDataBindingParentView'", ViewGroup.class);
    target.mVideoBroadcastOptionPanel = Utils.findRequiredView(source, R.id.video_broadcast_option_panel, "field 'mVideoBroadcastOptionPanel'");
    target.mVideoBroadCastFinal = Utils.findRequiredView(source, R.id.video_broad_cast_panel_final, "field 'mVideoBroadCastFinal'");
    target.mAudioBroadCastFinal = Utils.findRequiredView(source, R.id.audio_broad_cast_panel_final, "field 'mAudioBroadCastFinal'");
    target.mAudioBroadCastLive = Utils.findRequiredViewAsType(source, R.id.audio_broadcast_live, "field 'mAudioBroadCastLive'", NLTextView.class);
    // The broadcast option is looked up once as a plain View, kept for unbind, cast to TextView
    // for the field, and wired to playVideo2.
    view = Utils.findRequiredView(source, R.id.video_broadcast_option, "field 'mVideoBroadcastOption' and method 'playVideo2'");
    target.mVideoBroadcastOption = Utils.castView(view, R.id.video_broadcast_option, "field 'mVideoBroadcastOption'", TextView.class);
    viewVideoBroadcastOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo2();
      }
    });
    target.mAudioBroadcastOptionPanel = Utils.findRequiredView(source, R.id.audio_broadcast_option_panel, "field 'mAudioBroadcastOptionPanel'");
    // Same pattern as the video option, wired to playAudio2.
    view = Utils.findRequiredView(source, R.id.audio_broadcast_option, "field 'mAudioBroadcastOption' and method 'playAudio2'");
    target.mAudioBroadcastOption = Utils.castView(view, R.id.audio_broadcast_option, "field 'mAudioBroadcastOption'", TextView.class);
    viewAudioBroadcastOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio2();
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // mPlayButton is stored as a plain View with no cast, so any view type under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.video_play_button, "field 'mPlayButton' and method 'playVideo'");
    target.mPlayButton = view;
    viewVideoPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.mDivider = Utils.findRequiredView(source, R.id.video_audio_divider, "field 'mDivider'");
    // Like the video play button, the audio button is kept uncast and routes to playAudio.
    view = Utils.findRequiredView(source, R.id.audio_play_button, "field 'mPlayAudioButton' and method 'playAudio'");
    target.mPlayAudioButton = view;
    viewAudioPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'mBackgroundImage'", NLImageView.class);
    target.mGameAudioLayout = Utils.findRequiredViewAsType(source, R.id.game_audio_layout, "field 'mGameAudioLayout'", GameAudioLayout.class);
    // The download view is cast to ImageView and routes clicks to downloadGame.
    view = Utils.findRequiredView(source, R.id.download, "field 'mDownload' and method 'downloadGame'");
    target.mDownload = Utils.castView(view, R.id.download, "field 'mDownload'", ImageView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadGame();
      }
    });
    target.mVideoBlockMessage = Utils.findRequiredViewAsType(source, R.id.video_block_message, "field 'mVideoBlockMessage'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no references to the destroyed layout.
    target.mDataBindingParentView = null;
    target.mVideoBroadcastOptionPanel = null;
    target.mVideoBroadCastFinal = null;
    target.mAudioBroadCastFinal = null;
    target.mAudioBroadCastLive = null;
    target.mVideoBroadcastOption = null;
    target.mAudioBroadcastOptionPanel = null;
    target.mAudioBroadcastOption = null;
    target.mLoadingView = null;
    target.mPlayButton = null;
    target.mDivider = null;
    target.mPlayAudioButton = null;
    target.mBackgroundImage = null;
    target.mGameAudioLayout = null;
    target.mDownload = null;
    target.mVideoBlockMessage = null;

    // Listeners are removed from the held views, not through target, because target's fields were
    // nulled just above.
    viewVideoBroadcastOption.setOnClickListener(null);
    viewVideoBroadcastOption = null;
    viewAudioBroadcastOption.setOnClickListener(null);
    viewAudioBroadcastOption = null;
    viewVideoPlayButton.setOnClickListener(null);
    viewVideoPlayButton = null;
    viewAudioPlayButton.setOnClickListener(null);
    viewAudioPlayButton = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
  }
}

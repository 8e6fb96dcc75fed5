/*
 * Attaches NFLBaseDownloadVideoPlayerActivity's mVideoController to the nfl_video_controller view
 * under the given root, the window decor view by default, and clears it on unbind. A second unbind
 * throws IllegalStateException.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.player.DownloadVideoController;

public class NFLBaseDownloadVideoPlayerActivity_ViewBinding implements Unbinder {
  private NFLBaseDownloadVideoPlayerActivity activity;

  @UiThread
  public NFLBaseDownloadVideoPlayerActivity_ViewBinding(NFLBaseDownloadVideoPlayerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
      }

  @UiThread
  public NFLBaseDownloadVideoPlayerActivity_ViewBinding(NFLBaseDownloadVideoPlayerActivity activity,
      View source) {
        this.activity = activity;

        // The lookup fails when the view is missing or is not a DownloadVideoController.
        activity.mVideoController =
            Utils.findRequiredViewAsType(source, R.id.nfl_video_controller, "field 'mVideoController'", DownloadVideoController.class);
      }

  @Override
  @CallSuper
  public void unbind() {
        NFLBaseDownloadVideoPlayerActivity activity = this.activity;
        if (activity == null)       {
              throw new IllegalStateException("Bindings already cleared.");
            }
        // Cleared first so a repeated unbind hits the check above.
        this.activity = null;

        activity.mVideoController = null;
      }
}

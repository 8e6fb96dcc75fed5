/*
 * Binds GameEventFragment's play button and no-access text, sends play button clicks to playVideo,
 * and in unbind clears both fields and removes that listener.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class GameEventFragment_ViewBinding implements Unbinder {
  private GameEventFragment target;

  /**
   * Held separately so unbind can detach the listener after the target's field is nulled.
   */
  private View viewPlayButton;

  @UiThread
  public GameEventFragment_ViewBinding(final GameEventFragment target, View source) {
    this.target = target;

    View view;
    // The play button stays a plain View with no cast, so any view type under this id is accepted.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'playVideo'");
    target.mPlayButton = view;
    viewPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.mNoAccessText = Utils.findRequiredViewAsType(source, R.id.no_access_message, "field 'mNoAccessText'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameEventFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayButton = null;
    target.mNoAccessText = null;

    viewPlayButton.setOnClickListener(null);
    viewPlayButton = null;
  }
}

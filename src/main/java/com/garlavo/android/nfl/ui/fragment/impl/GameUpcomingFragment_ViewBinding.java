/*
 * Binds the video placeholder, data-binding holder and upcoming-game view of GameUpcomingFragment
 * by id into its fields, and sets them back to null on unbind.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class GameUpcomingFragment_ViewBinding implements Unbinder {
  private GameUpcomingFragment target;

  @UiThread
  public GameUpcomingFragment_ViewBinding(GameUpcomingFragment target, View source) {
    this.target = target;

    // The placeholder and data-binding view are bound as plain Views. Only the holder is
    // type-checked as a ViewGroup, and a missing id throws.
    target.mVideoPlaceHolder = Utils.findRequiredView(source, R.id.video_player_placeholder, "field 'mVideoPlaceHolder'");
    target.mDataBindingViewGroup = Utils.findRequiredViewAsType(source, R.id.data_binding_holder, "field 'mDataBindingViewGroup'", ViewGroup.class);
    target.mDataBindingView = Utils.findRequiredView(source, R.id.upcoming_game_data_binding_view, "field 'mDataBindingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GameUpcomingFragment target = this.target;
    // Unbinding twice throws. Clearing the target first makes a repeat call fail before it touches
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlaceHolder = null;
    target.mDataBindingViewGroup = null;
    target.mDataBindingView = null;
  }
}

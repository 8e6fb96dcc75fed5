/*
 * Finds the back view on FullScreenVideoPlayerActivity, stores it in mBack, and makes its clicks
 * call back(); unbind clears the field and detaches the listener. The view is also held in this
 * object so its listener can be removed after the activity reference is dropped. A second unbind
 * throws.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class FullScreenVideoPlayerActivity_ViewBinding implements Unbinder {
  private FullScreenVideoPlayerActivity activity;

  private View backView;

  @UiThread
  public FullScreenVideoPlayerActivity_ViewBinding(FullScreenVideoPlayerActivity target) {
    // With no root view given, the whole window is searched, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullScreenVideoPlayerActivity_ViewBinding(final FullScreenVideoPlayerActivity activity,
      View source) {
    this.activity = activity;

    View view;
    view = Utils.findRequiredView(source, R.id.m_back, "field 'mBack' and method 'back'");
    activity.mBack = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenVideoPlayerActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBack = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}

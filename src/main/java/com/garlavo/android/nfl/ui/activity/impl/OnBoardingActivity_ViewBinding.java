/*
 * Binds OnBoardingActivity's three text views from a root view and routes taps on the skip and
 * continue views to BoardingSkip and BoardingContinue. The constructor must run after the layout
 * is inflated, because every lookup is required. unbind reverses this work once, clearing the
 * fields and listeners, and throws on a second call.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  private View viewBoardingSkip;

  private View viewGoOn;

  @UiThread
  public OnBoardingActivity_ViewBinding(OnBoardingActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnBoardingActivity_ViewBinding(final OnBoardingActivity target, View source) {
    this.target = target;

    View view;
    target.mBoardingTitle = Utils.findRequiredViewAsType(source, R.id.boarding_title, "field 'mBoardingTitle'", NLTextView.class);
    // One lookup serves both the field and the click method, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.boarding_skip, "field 'mBoardingSkip' and method 'BoardingSkip'");
    target.mBoardingSkip = Utils.castView(view, R.id.boarding_skip, "field 'mBoardingSkip'", NLTextView.class);
    viewBoardingSkip = view;
    // The debouncing listener keeps a quick double tap from running tracking and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BoardingSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_on, "field 'mContinue' and method 'BoardingContinue'");
    target.mContinue = Utils.castView(view, R.id.go_on, "field 'mContinue'", NLTextView.class);
    viewGoOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BoardingContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingActivity target = this.target;
    // Because target is nulled right after this check, any later call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoardingTitle = null;
    target.mBoardingSkip = null;
    target.mContinue = null;

    // Detaching the listeners drops the views' references to the activity, which the anonymous
    // classes hold.
    viewBoardingSkip.setOnClickListener(null);
    viewBoardingSkip = null;
    viewGoOn.setOnClickListener(null);
    viewGoOn = null;
  }
}

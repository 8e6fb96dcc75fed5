/*
 * Binds VerifyResultFragment's five view fields from the inflated layout and sends go_access
 * clicks to goAccess. unbind sets the fields to null and removes the click listener, and throws
 * IllegalStateException if called a second time.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class VerifyResultFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null in unbind; null means the bindings are already cleared.
   */
  private VerifyResultFragment target;

  /**
   * Kept so unbind can detach the listener from the button.
   */
  private View goAccessView;

  @UiThread
  public VerifyResultFragment_ViewBinding(final VerifyResultFragment target, View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", NLImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", NLTextView.class);
    target.mVerifyResult = Utils.findRequiredViewAsType(source, R.id.verify_result, "field 'mVerifyResult'", NLTextView.class);
    View view;
    // One lookup serves both the mGoAccess field and the goAccess click method.
    view = Utils.findRequiredView(source, R.id.go_access, "field 'mGoAccess' and method 'goAccess'");
    target.mGoAccess = Utils.castView(view, R.id.go_access, "field 'mGoAccess'", NLTextView.class);
    goAccessView = view;
    // The debouncing listener drops a click that follows another at once, so goAccess does not run
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAccess();
      }
    });
    target.verifyTextTitle = Utils.findRequiredViewAsType(source, R.id.verify_text_title, "field 'verifyTextTitle'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyResultFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mTitle = null;
    target.mVerifyResult = null;
    target.mGoAccess = null;
    target.verifyTextTitle = null;

    // The listener is removed so the button no longer calls into the fragment.
    goAccessView.setOnClickListener(null);
    goAccessView = null;
  }
}

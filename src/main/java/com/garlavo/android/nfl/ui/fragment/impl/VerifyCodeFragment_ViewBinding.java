/*
 * Connects VerifyCodeFragment's annotated fields and click methods to the views of an inflated
 * layout. The constructor looks up each required view by id and assigns it to the fragment, and
 * attaches click listeners that call reSendPin and verifyPin. unbind sets the fields to null and
 * removes both listeners. It may run only once: a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.NFLPlainTimer;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class VerifyCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null in unbind; null marks the bindings as cleared.
   */
  private VerifyCodeFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View reSendPinView;

  private View verifyPinView;

  @UiThread
  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    // The description string names the field, for the exception raised when the id is missing or
    // the view has another type.
    target.mEtPin = Utils.findRequiredViewAsType(source, R.id.et_pin, "field 'mEtPin'", EditText.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", NLImageView.class);
    View view;
    // One lookup serves both the field and the click method bound to the same id.
    view = Utils.findRequiredView(source, R.id.re_send_pin, "field 'mResendPin' and method 'reSendPin'");
    target.mResendPin = Utils.castView(view, R.id.re_send_pin, "field 'mResendPin'", NLTextView.class);
    reSendPinView = view;
    // A debouncing listener ignores a click that comes right after another, so a quick double tap
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSendPin();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_pin, "field 'mVerifyPin' and method 'verifyPin'");
    target.mVerifyPin = Utils.castView(view, R.id.verify_pin, "field 'mVerifyPin'", NLTextView.class);
    verifyPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyPin();
      }
    });
    target.mPlainTimer = Utils.findRequiredViewAsType(source, R.id.plain_timer, "field 'mPlainTimer'", NFLPlainTimer.class);
    target.mBottomDesc = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'mBottomDesc'", NLTextView.class);
    target.mBottomTitle = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'mBottomTitle'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.mEtPin = null;
    target.mLogo = null;
    target.mResendPin = null;
    target.mVerifyPin = null;
    target.mPlainTimer = null;
    target.mBottomDesc = null;
    target.mBottomTitle = null;

    // Removing the listeners means the views no longer call into the fragment after unbinding.
    reSendPinView.setOnClickListener(null);
    reSendPinView = null;
    verifyPinView.setOnClickListener(null);
    verifyPinView = null;
  }
}

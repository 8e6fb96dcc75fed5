/*
 * Binds `IapBindFragment`'s views from an inflated layout. The constructor finds each required
 * view, stores it in the fragment's fields and wires the create-account and sign-in clicks to the
 * fragment's handlers. It keeps those two views so that `unbind` can detach their listeners and
 * clear every field again.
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

public class IapBindFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; a null value marks the bindings as already released.
   */
  private IapBindFragment target;

  private View createAccountView;
  private View signInView;

  @UiThread
  public IapBindFragment_ViewBinding(final IapBindFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.landing_title, "field 'mTitle'", NLTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.landing_content, "field 'mContent'", NLTextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.landing_notes, "field 'mNotes'", NLTextView.class);
    View view;
    // `findRequiredView` throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.landing_create_account, "field 'mCreateAccount' and method 'onCreateAccountClicked'");
    target.mCreateAccount = Utils.castView(view, R.id.landing_create_account, "field 'mCreateAccount'", NLTextView.class);
    createAccountView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one tap triggers
    // `onCreateAccountClicked` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_sign_in, "field 'mSignIn' and method 'onSignInClicked'");
    target.mSignIn = Utils.castView(view, R.id.landing_sign_in, "field 'mSignIn'", NLTextView.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    target.mUserTip = Utils.findRequiredViewAsType(source, R.id.landing_user_tip, "field 'mUserTip'", NLTextView.class);
    target.mAppGeoContent = Utils.findRequiredViewAsType(source, R.id.app_geo_content, "field 'mAppGeoContent'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IapBindFragment target = this.target;
    // A second `unbind` fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mNotes = null;
    target.mCreateAccount = null;
    target.mSignIn = null;
    target.mUserTip = null;
    target.mAppGeoContent = null;

    // Removing the listeners drops the views' references to the fragment through the click
    // handlers.
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}

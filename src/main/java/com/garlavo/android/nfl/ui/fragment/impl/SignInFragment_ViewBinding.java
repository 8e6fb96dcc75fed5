/*
 * Connects SignInFragment's widget fields and click handlers to a given root view, and undoes that
 * in unbind. The constructor looks up all eleven ids through ButterKnife's Utils, which fails when
 * a view is missing or has the wrong type. For the three clickable views it also keeps the View so
 * unbind can remove the listener. Clicks reach resetPwd, signIn and toCreateAccount through
 * DebouncingOnClickListener, which ignores rapid repeated clicks. unbind may run only once per
 * binding.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; the null value marks the binding as already cleared.
   */
  private SignInFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View forgotPasswordView;

  private View signInButtonView;

  private View createAccountLinkView;

  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    target.mContent = Utils.findRequiredViewAsType(source, R.id.login_content, "field 'mContent'", NLTextView.class);
    target.mSignInUserName = Utils.findRequiredViewAsType(source, R.id.login_username, "field 'mSignInUserName'", EditText.class);
    target.mSignInUserNameWrapper = Utils.findRequiredViewAsType(source, R.id.login_username_panel, "field 'mSignInUserNameWrapper'", TextInputLayout.class);
    target.mSignInPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mSignInPassword'", EditText.class);
    target.mSignInPasswordWrapper = Utils.findRequiredViewAsType(source, R.id.login_password_panel, "field 'mSignInPasswordWrapper'", TextInputLayout.class);
    // These views serve both a field and a click method, so the view is found first and cast
    // separately. The description names both, and it is used in the error message if the lookup
    // fails.
    view = Utils.findRequiredView(source, R.id.sign_in_btn_forgot_password, "field 'mForgotPwd' and method 'resetPwd'");
    target.mForgotPwd = Utils.castView(view, R.id.sign_in_btn_forgot_password, "field 'mForgotPwd'", NLTextView.class);
    forgotPasswordView = view;
    // The listener keeps a reference to the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mSignIn' and method 'signIn'");
    target.mSignIn = Utils.castView(view, R.id.sign_in_button, "field 'mSignIn'", NLTextView.class);
    signInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    target.mOR = Utils.findRequiredViewAsType(source, R.id.login_or, "field 'mOR'", NLTextView.class);
    target.mCreateAccount = Utils.findRequiredViewAsType(source, R.id.login_create_account, "field 'mCreateAccount'", NLTextView.class);
    view = Utils.findRequiredView(source, R.id.login_create_account_link, "field 'mCreateAccountLink' and method 'toCreateAccount'");
    target.mCreateAccountLink = Utils.castView(view, R.id.login_create_account_link, "field 'mCreateAccountLink'", NLTextView.class);
    createAccountLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCreateAccount();
      }
    });
    target.mRememberMe = Utils.findRequiredViewAsType(source, R.id.login_remember_me, "field 'mRememberMe'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second unbind throws instead of running the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mSignInUserName = null;
    target.mSignInUserNameWrapper = null;
    target.mSignInPassword = null;
    target.mSignInPasswordWrapper = null;
    target.mForgotPwd = null;
    target.mSignIn = null;
    target.mOR = null;
    target.mCreateAccount = null;
    target.mCreateAccountLink = null;
    target.mRememberMe = null;

    // Removing the listeners stops later clicks from calling into a fragment whose fields are now
    // null.
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    signInButtonView.setOnClickListener(null);
    signInButtonView = null;
    createAccountLinkView.setOnClickListener(null);
    createAccountLinkView = null;
  }
}

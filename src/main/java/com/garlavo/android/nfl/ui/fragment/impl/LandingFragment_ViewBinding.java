/*
 * Connects a LandingFragment to its inflated layout. The constructor looks up eight text views by
 * id, stores them in the fragment's fields, and wires three of them (note link, create account and
 * sign in) to the fragment's click handlers. It keeps its own references to those three clickable
 * views so that unbind can later detach their listeners. The constructor must run first; unbind
 * may then succeed only once, and it leaves the fragment's view fields null.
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

public class LandingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a second unbind call is detected.
   */
  private LandingFragment target;

  private View noteLinkView;

  private View createAccountView;

  private View signInView;

  @UiThread
  public LandingFragment_ViewBinding(final LandingFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped first, so the same instance can be cast
    // into the fragment field and also receive a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not an
    // NLTextView, and puts the quoted description in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.landing_title, "field 'mTitle'", NLTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.landing_content, "field 'mContent'", NLTextView.class);
    target.mNotes = Utils.findRequiredViewAsType(source, R.id.landing_notes, "field 'mNotes'", NLTextView.class);
    view = Utils.findRequiredView(source, R.id.landing_notes_hyperlink, "field 'mNoteLink' and method 'onLinkClicked'");
    target.mNoteLink = Utils.castView(view, R.id.landing_notes_hyperlink, "field 'mNoteLink'", NLTextView.class);
    noteLinkView = view;
    // A debounced listener drops a click that arrives while an earlier debounced click is still
    // being handled, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.landing_create_account, "field 'mCreateAccount' and method 'onCreateAccountClicked'");
    target.mCreateAccount = Utils.castView(view, R.id.landing_create_account, "field 'mCreateAccount'", NLTextView.class);
    createAccountView = view;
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
    LandingFragment target = this.target;
    // A second call finds target already null and fails at once instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mNotes = null;
    target.mNoteLink = null;
    target.mCreateAccount = null;
    target.mSignIn = null;
    target.mUserTip = null;
    target.mAppGeoContent = null;

    // Removing the listeners drops the fragment reference captured by each anonymous listener, so
    // the views no longer keep the fragment reachable.
    noteLinkView.setOnClickListener(null);
    noteLinkView = null;
    createAccountView.setOnClickListener(null);
    createAccountView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}

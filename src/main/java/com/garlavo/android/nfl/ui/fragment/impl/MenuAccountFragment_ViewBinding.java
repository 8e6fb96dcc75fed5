/*
 * Binds a MenuAccountFragment's sign-out text view and subscription list panel from its layout,
 * and routes debounced clicks on the sign-out view to onSignOutClicked. The sign-out view is kept
 * so that unbind can remove its listener after it nulls the fragment's fields. unbind can succeed
 * only once.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class MenuAccountFragment_ViewBinding implements Unbinder {
  private MenuAccountFragment target;

  private View signOutView;

  @UiThread
  public MenuAccountFragment_ViewBinding(final MenuAccountFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_account_sign_out, "field 'mSignOut' and method 'onSignOutClicked'");
    target.mSignOut = Utils.castView(view, R.id.menu_account_sign_out, "field 'mSignOut'", NLTextView.class);
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignOutClicked();
      }
    });
    // The panel must be a LinearLayout, because addSubscriptionItem appends its rows to it.
    target.mSubsListPanel = Utils.findRequiredViewAsType(source, R.id.menu_account_subs_list_panel, "field 'mSubsListPanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAccountFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignOut = null;
    target.mSubsListPanel = null;

    signOutView.setOnClickListener(null);
    signOutView = null;
  }
}

/*
 * Assigns the onboarding fragment's title, team list and alert container from the inflated layout,
 * failing at bind time if an id is missing or has the wrong type. unbind clears those three fields
 * and drops the fragment reference, and a second call throws.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class OnboardingNotificationFragment_ViewBinding implements Unbinder {
  private OnboardingNotificationFragment fragment;

  @UiThread
  public OnboardingNotificationFragment_ViewBinding(OnboardingNotificationFragment target,
      View source) {
    this.fragment = target;

    target.mGlobalAlertTitle = Utils.findRequiredViewAsType(source, R.id.global_notification_title,
        "field 'mGlobalAlertTitle'", NLTextView.class);
    target.mFavTeamNotificationList = Utils.findRequiredViewAsType(source, R.id.fav_team_notifications,
        "field 'mFavTeamNotificationList'", RecyclerView.class);
    target.mListAlert = Utils.findRequiredViewAsType(source, R.id.list_alert,
        "field 'mListAlert'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingNotificationFragment target = this.fragment;
    // A null fragment means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    target.mGlobalAlertTitle = null;
    target.mFavTeamNotificationList = null;
    target.mListAlert = null;
  }
}

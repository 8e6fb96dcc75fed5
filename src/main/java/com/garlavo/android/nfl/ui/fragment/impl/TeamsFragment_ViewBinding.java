/*
 * Assigns TeamsFragment's mTeamList from the root view, failing if the id is missing or is not a
 * RecyclerView, and clears it again in unbind.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class TeamsFragment_ViewBinding implements Unbinder {
  private TeamsFragment target;

  @UiThread
  public TeamsFragment_ViewBinding(TeamsFragment target, View source) {
    this.target = target;

    target.mTeamList = Utils.findRequiredViewAsType(source, R.id.team_list, "field 'mTeamList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamsFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeamList = null;
  }
}

/*
 * Finds the matchup list by id in the inflated view and stores it in the fragment's bound field,
 * throwing when it is missing or of another type. unbind clears that field and throws
 * IllegalStateException if called twice.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class GameMachUpFragment_ViewBinding implements Unbinder {
  private GameMachUpFragment target;

  @UiThread
  public GameMachUpFragment_ViewBinding(GameMachUpFragment target, View source) {
    this.target = target;

    target.mListMachUp = Utils.findRequiredViewAsType(source, R.id.list_mach_up, "field 'mListMachUp'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMachUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListMachUp = null;
  }
}

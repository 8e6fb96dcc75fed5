/*
 * Looks up the radio group and both radio buttons by id, each required and type-checked, and
 * assigns them to the fragment's fields. unbind clears all three fields so the fragment drops the
 * views.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class PlayFilterFragment_ViewBinding implements Unbinder {
  private PlayFilterFragment target;

  @UiThread
  public PlayFilterFragment_ViewBinding(PlayFilterFragment target, View source) {
    this.target = target;

    target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.rg_search_filter,
        "field 'mSearchFilter'", RadioGroup.class);
    target.mNewToOld = Utils.findRequiredViewAsType(source, R.id.new_to_old, "field 'mNewToOld'", RadioButton.class);
    target.mOldToNew = Utils.findRequiredViewAsType(source, R.id.old_to_new, "field 'mOldToNew'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayFilterFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws here rather than clearing
    // fields of a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilter = null;
    target.mNewToOld = null;
    target.mOldToNew = null;
  }
}

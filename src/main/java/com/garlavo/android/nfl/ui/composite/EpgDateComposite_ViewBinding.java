/*
 * Looks up the composite's three views by id in the source view, stores them in its fields, and
 * clears them again on unbind.
 */
package com.garlavo.android.nfl.ui.composite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class EpgDateComposite_ViewBinding implements Unbinder {
  private EpgDateComposite target;

  @UiThread
  public EpgDateComposite_ViewBinding(EpgDateComposite target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field if the id is missing from the layout.
    target.mLeftBtn = Utils.findRequiredView(source, R.id.watch_live_epg_btn_left, "field 'mLeftBtn'");
    target.mRightBtn = Utils.findRequiredView(source, R.id.watch_live_epg_btn_right, "field 'mRightBtn'");
    // Besides being found, the date view must also be a TextView.
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.watch_live_epg_date, "field 'mDateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpgDateComposite target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call throws.
    this.target = null;

    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mDateView = null;
  }
}

/*
 * Connects CreatePbpFragment's six annotated view fields to views in its inflated layout and sends
 * clicks on the go button to search(); unbind undoes both.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class CreatePbpFragment_ViewBinding implements Unbinder {
  private CreatePbpFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been nulled.
   */
  private View viewSearchGo;

  @UiThread
  public CreatePbpFragment_ViewBinding(final CreatePbpFragment target, View source) {
    this.target = target;

    View view;
    target.mPlaysTitle = Utils.findRequiredViewAsType(source, R.id.plays_title, "field 'mPlaysTitle'", NLTextView.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.from, "field 'mFrom'", NLTextView.class);
    // The go view is looked up once and then cast, so the same instance is stored in mSearch and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.search_go, "field 'mSearch' and method 'search'");
    target.mSearch = Utils.castView(view, R.id.search_go, "field 'mSearch'", NLTextView.class);
    viewSearchGo = view;
    // Butter Knife's DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of
    // taps does not start several searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.mSpinnerPlays = Utils.findRequiredViewAsType(source, R.id.spinner_plays, "field 'mSpinnerPlays'", Spinner.class);
    target.mSpinnerSeason = Utils.findRequiredViewAsType(source, R.id.spinner_season, "field 'mSpinnerSeason'", Spinner.class);
    target.mSpinnerWeek = Utils.findRequiredViewAsType(source, R.id.spinner_week, "field 'mSpinnerWeek'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePbpFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaysTitle = null;
    target.mFrom = null;
    target.mSearch = null;
    target.mSpinnerPlays = null;
    target.mSpinnerSeason = null;
    target.mSpinnerWeek = null;

    // Uses the held view because target.mSearch was already set to null above.
    viewSearchGo.setOnClickListener(null);
    viewSearchGo = null;
  }
}

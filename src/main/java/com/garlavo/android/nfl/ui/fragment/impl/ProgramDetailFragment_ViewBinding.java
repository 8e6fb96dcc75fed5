/*
 * Connects ProgramDetailFragment's view fields to views in an inflated layout and releases them
 * again. The constructor looks up each id in source and assigns the matching field. unbind nulls
 * those fields and the target, and it may be called only once.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ProgramDetailFragment_ViewBinding implements Unbinder {
  private ProgramDetailFragment target;

  @UiThread
  public ProgramDetailFragment_ViewBinding(ProgramDetailFragment target, View source) {
    this.target = target;

    // A required lookup fails with the quoted field description when the layout lacks the id, and
    // the typed variant also checks the view's class.
    target.mPlayBtn = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayBtn'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mMoreVideo = Utils.findRequiredViewAsType(source, R.id.program_more_videos, "field 'mMoreVideo'", NLTextView.class);
    target.mProgramCategory = Utils.findRequiredViewAsType(source, R.id.program_category, "field 'mProgramCategory'", NLTextView.class);
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'mProgramName'", NLTextView.class);
    target.mProgramDate = Utils.findRequiredViewAsType(source, R.id.program_date, "field 'mProgramDate'", NLTextView.class);
    target.mShareBtn = Utils.findRequiredView(source, R.id.detail_share_btn, "field 'mShareBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramDetailFragment target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayBtn = null;
    target.mRecyclerView = null;
    target.mMoreVideo = null;
    target.mProgramCategory = null;
    target.mProgramName = null;
    target.mProgramDate = null;
    target.mShareBtn = null;
  }
}

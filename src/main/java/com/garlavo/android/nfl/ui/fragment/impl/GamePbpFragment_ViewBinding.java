/*
 * Looks up the nine views that GamePbpFragment binds and stores them in its fields, and unbind
 * sets those fields back to null. Each lookup fails if the id is missing from the layout or the
 * view has the wrong type.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class GamePbpFragment_ViewBinding implements Unbinder {
  private GamePbpFragment target;

  /**
   * Fills every bound field in one pass; the fragment's widgets are usable only after this
   * constructor has run.
   */
  @UiThread
  public GamePbpFragment_ViewBinding(GamePbpFragment target, View source) {
    this.target = target;

    target.mQuarterOne = Utils.findRequiredViewAsType(source, R.id.quarter_one, "field 'mQuarterOne'", RadioButton.class);
    target.mQuarterTwo = Utils.findRequiredViewAsType(source, R.id.quarter_two, "field 'mQuarterTwo'", RadioButton.class);
    target.mQuarterThree = Utils.findRequiredViewAsType(source, R.id.quarter_three, "field 'mQuarterThree'", RadioButton.class);
    target.mQuarterFour = Utils.findRequiredViewAsType(source, R.id.quarter_four, "field 'mQuarterFour'", RadioButton.class);
    target.mQuarterOt = Utils.findRequiredViewAsType(source, R.id.quarter_ot, "field 'mQuarterOt'", RadioButton.class);
    target.mScoringPlays = Utils.findRequiredViewAsType(source, R.id.scoring_plays, "field 'mScoringPlays'", RadioButton.class);
    target.mGamePbpList = Utils.findRequiredViewAsType(source, R.id.game_pbp_list, "field 'mGamePbpList'", RecyclerView.class);
    target.mRgQuarter = Utils.findRequiredViewAsType(source, R.id.rg_quarter, "field 'mRgQuarter'", RadioGroup.class);
    target.mQuarterFilterPanel = Utils.findRequiredViewAsType(source, R.id.quarter_filter_panel, "field 'mQuarterFilterPanel'", RelativeLayout.class);
  }

  /**
   * Can run only once; after target is cleared, a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    GamePbpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuarterOne = null;
    target.mQuarterTwo = null;
    target.mQuarterThree = null;
    target.mQuarterFour = null;
    target.mQuarterOt = null;
    target.mScoringPlays = null;
    target.mGamePbpList = null;
    target.mRgQuarter = null;
    target.mQuarterFilterPanel = null;
  }
}

/*
 * Finds the four views GameStatsFragment uses in a root view and assigns them to its fields, then
 * clears them again on unbind. unbind can run only once per binding.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class GameStatsFragment_ViewBinding implements Unbinder {
  private GameStatsFragment target;

  @UiThread
  public GameStatsFragment_ViewBinding(GameStatsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the text
    // names the field in that error.
    target.mTeamTitle = Utils.findRequiredViewAsType(source, R.id.team_title, "field 'mTeamTitle'", RadioGroup.class);
    target.mAwayTeamName = Utils.findRequiredViewAsType(source, R.id.away_team_name, "field 'mAwayTeamName'", RadioButton.class);
    target.mHomeTeamName = Utils.findRequiredViewAsType(source, R.id.home_team_name, "field 'mHomeTeamName'", RadioButton.class);
    target.mGameStatsList = Utils.findRequiredViewAsType(source, R.id.stats_list, "field 'mGameStatsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameStatsFragment target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTeamTitle = null;
    target.mAwayTeamName = null;
    target.mHomeTeamName = null;
    target.mGameStatsList = null;
  }
}

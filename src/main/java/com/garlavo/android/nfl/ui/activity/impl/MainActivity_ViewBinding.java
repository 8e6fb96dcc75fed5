/*
 * Connects MainActivity's view fields to the layout and its score switch to onScoresSwitchChanged.
 * The constructor looks up each view under the given root (the window's decor view for the
 * one-argument form), failing for the two required views and leaving the optional ones null when
 * absent. unbind reverses all of it, and switchView is kept so unbind can detach the listener.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.BottomNavigationView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws.
   */
  private MainActivity activity;

  private View switchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
        this(activity, activity.getWindow().getDecorView());
      }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity activity, View source) {
        this.activity = activity;

        activity.mBottomNavigationView =
            Utils.findRequiredViewAsType(source, R.id.main_bottom_bar_container, "field 'mBottomNavigationView'", BottomNavigationView.class);
        activity.mSeasonSpinner = Utils.findRequiredViewAsType(source, R.id.toolbar_season_spinner, "field 'mSeasonSpinner'", Spinner.class);
        activity.mScoreTextView = Utils.findOptionalViewAsType(source, R.id.toolbar_scores, "field 'mScoreTextView'", NLTextView.class);
        View view;
        view = source.findViewById(R.id.toolbar_scores_switch);
        // A missing switch leaves both the field and switchView null, and no listener is attached.
        activity.mSwitchCompat = Utils.castView(view, R.id.toolbar_scores_switch, "field 'mSwitchCompat'", SwitchCompat.class);
        if (view != null) {
              this.switchView = view;
              ((CompoundButton) view).setOnCheckedChangeListener(
                  new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                          // The new state argument is unused; the handler reads isChecked from the
                          // field instead.
                          activity.onScoresSwitchChanged();
                        }
                  });
            }
      }

  @Override
  @CallSuper
  public void unbind() {
        MainActivity activity = this.activity;
        if (activity == null)       {
              throw new IllegalStateException("Bindings already cleared.");
            }
        // Cleared before the fields, so any later call hits the check above.
        this.activity = null;

        activity.mBottomNavigationView = null;
        activity.mSeasonSpinner = null;
        activity.mScoreTextView = null;
        activity.mSwitchCompat = null;

        if (this.switchView != null)     {
              ((CompoundButton) this.switchView).setOnCheckedChangeListener(null);
              this.switchView = null;
            }
      }
}

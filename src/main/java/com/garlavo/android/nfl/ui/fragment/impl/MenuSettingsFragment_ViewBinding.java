/*
 * Connects a MenuSettingsFragment to the views under a root view. The constructor looks up each
 * view by id, casts it to the widget type the field expects and stores it in that field. It also
 * attaches listeners that forward clicks and switch toggles to fragment methods. The four views
 * that carry listeners are also held here so that unbind can detach those listeners. unbind works
 * once per instance, because it clears the fragment reference before anything else.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class MenuSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private MenuSettingsFragment fragment;

  /**
   * Held only so that unbind can remove the click listener it was given.
   */
  private View myDownloadsView;

  private View localTimeSwitchView;

  private View scoresSwitchView;

  private View teamView;

  /**
   * Each required lookup fails at once if the id is missing or the view has the wrong type. The
   * quoted text names the field and method for that failure message. target is final because the
   * anonymous listeners capture it.
   */
  @UiThread
  public MenuSettingsFragment_ViewBinding(final MenuSettingsFragment target, View source) {
    fragment = target;

    target.mMyStuff = Utils.findRequiredViewAsType(source, R.id.menu_my_stuff, "field 'mMyStuff'", NLTextView.class);
    // The lookup and the cast are split so that the same View can be stored in the field and also
    // kept for removing its listener.
    View view = Utils.findRequiredView(source, R.id.menu_my_downloads, "field 'mMyDownloads' and method 'OnMyDownloadsClicked'");
    target.mMyDownloads = Utils.castView(view, R.id.menu_my_downloads, "field 'mMyDownloads'", NLTextView.class);
    myDownloadsView = view;
    // The debouncing listener ignores clicks that follow too closely, so a rapid double tap
    // reaches OnMyDownloadsClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMyDownloadsClicked();
      }
    });
    target.mSettings = Utils.findRequiredViewAsType(source, R.id.menu_settings, "field 'mSettings'", NLTextView.class);
    target.mLocalTime = Utils.findRequiredViewAsType(source, R.id.menu_local_time, "field 'mLocalTime'", NLTextView.class);
    target.mScores = Utils.findRequiredViewAsType(source, R.id.menu_scores, "field 'mScores'", NLTextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.menu_more, "field 'mMore'", NLTextView.class);
    target.mWebViewItemsPanel = Utils.findRequiredViewAsType(source, R.id.menu_webview_panel, "field 'mWebViewItemsPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_local_time_switch, "field 'mLocalTimeSwitch' and method 'onLocalTimeSwitchChanged'");
    target.mLocalTimeSwitch = Utils.castView(view, R.id.menu_local_time_switch, "field 'mLocalTimeSwitch'", SwitchCompat.class);
    localTimeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The new checked state is dropped, so the fragment has to read mLocalTimeSwitch itself. A
      // CompoundButton also fires this listener when setChecked changes its state from code, not
      // only on user taps.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onLocalTimeSwitchChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_scores_switch, "field 'mScoresSwitch' and method 'onScoresSwitchChanged'");
    target.mScoresSwitch = Utils.castView(view, R.id.menu_scores_switch, "field 'mScoresSwitch'", SwitchCompat.class);
    scoresSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // As with the local time switch, onScoresSwitchChanged receives no state and also runs for
      // changes made with setChecked.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onScoresSwitchChanged();
      }
    });
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.menu_version, "field 'mVersion'", NLTextView.class);
    target.mVersionContent = Utils.findRequiredViewAsType(source, R.id.menu_version_content, "field 'mVersionContent'", TextView.class);
    target.mDID = Utils.findRequiredViewAsType(source, R.id.menu_did, "field 'mDID'", NLTextView.class);
    target.mDIDContent = Utils.findRequiredViewAsType(source, R.id.menu_did_content, "field 'mDIDContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_menu_team, "field 'mRlMenuTeam' and method 'onTeamClick'");
    target.mRlMenuTeam = Utils.castView(view, R.id.rl_menu_team, "field 'mRlMenuTeam'", FrameLayout.class);
    teamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamClick();
      }
    });
    target.mMenuTeam = Utils.findRequiredViewAsType(source, R.id.menu_team, "field 'mMenuTeam'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuSettingsFragment target = fragment;
    // A second call throws here, because the line below clears the reference on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Nulling the fragment's view fields drops its references to the detached view tree.
    target.mMyStuff = null;
    target.mMyDownloads = null;
    target.mSettings = null;
    target.mLocalTime = null;
    target.mScores = null;
    target.mMore = null;
    target.mWebViewItemsPanel = null;
    target.mLocalTimeSwitch = null;
    target.mScoresSwitch = null;
    target.mVersion = null;
    target.mVersionContent = null;
    target.mDID = null;
    target.mDIDContent = null;
    target.mRlMenuTeam = null;
    target.mMenuTeam = null;

    // Detaching the listeners drops the views' references to the fragment held by the anonymous
    // classes. Each cast mirrors the listener type used at setup.
    myDownloadsView.setOnClickListener(null);
    myDownloadsView = null;
    ((CompoundButton) localTimeSwitchView).setOnCheckedChangeListener(null);
    localTimeSwitchView = null;
    ((CompoundButton) scoresSwitchView).setOnCheckedChangeListener(null);
    scoresSwitchView = null;
    teamView.setOnClickListener(null);
    teamView = null;
  }
}

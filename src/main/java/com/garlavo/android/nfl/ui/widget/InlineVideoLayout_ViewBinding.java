/*
 * ButterKnife binding that fills InlineVideoLayout's view fields from its layout and wires two
 * click handlers. The constructor looks up each required id under the source view, casting where a
 * type is named, and assigns it to the target; Utils throws if a required view is missing or of
 * the wrong type. The two clickable views are kept in fields so unbind can detach their listeners.
 * unbind clears the target's fields and listeners and may be called only once per binding.
 */
package com.garlavo.android.nfl.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.media.control.impl.CommonVideoView;

public class InlineVideoLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private InlineVideoLayout target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View miniFloatingFullScreenView;

  private View miniFloatingCloseView;

  @UiThread
  public InlineVideoLayout_ViewBinding(InlineVideoLayout target) {
    // Uses the layout itself as the root under which views are looked up.
    this(target, target);
  }

  @UiThread
  public InlineVideoLayout_ViewBinding(final InlineVideoLayout target, View source) {
    this.target = target;

    // Reused holder for views that get a click listener.
    View view;
    target.mVideoController = Utils.findRequiredViewAsType(source, R.id.nfl_video_controller, "field 'mVideoController'", NFLVideoController.class);
    target.mTopLevelPanel = Utils.findRequiredViewAsType(source, R.id.top_level_panel, "field 'mTopLevelPanel'", FrameLayout.class);
    target.mCastBtnContainer = Utils.findRequiredViewAsType(source, R.id.m_top_bar_cast_container, "field 'mCastBtnContainer'", ViewGroup.class);
    target.mBottomStatsPanel = Utils.findRequiredViewAsType(source, R.id.bottom_stats_panel, "field 'mBottomStatsPanel'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", CommonVideoView.class);
    target.leftPanel = Utils.findRequiredView(source, R.id.left_panel, "field 'leftPanel'");
    target.rightPanel = Utils.findRequiredView(source, R.id.right_panel, "field 'rightPanel'");
    target.topPanel = Utils.findRequiredView(source, R.id.top_full_screen_container, "field 'topPanel'");
    target.middleBarPanel = Utils.findRequiredViewAsType(source, R.id.m_middle_bar_panel, "field 'middleBarPanel'", NFLMiddleControlBar.class);
    target.mTopBarPanel = Utils.findRequiredViewAsType(source, R.id.m_top_bar_panel, "field 'mTopBarPanel'", NFLTopControlBar.class);
    target.mBottomBarPanel = Utils.findRequiredViewAsType(source, R.id.m_bottom_bar_panel, "field 'mBottomBarPanel'", NFLBottomControlBar.class);
    // This view is bound both to a field and to onFullScreenRequested; the description string
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.mini_floating_player_full_screen_btn, "field 'mMiniFloatingPlayerFullScreenToggle' and method 'onFullScreenRequested'");
    target.mMiniFloatingPlayerFullScreenToggle = Utils.castView(view, R.id.mini_floating_player_full_screen_btn, "field 'mMiniFloatingPlayerFullScreenToggle'", ImageView.class);
    miniFloatingFullScreenView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenRequested();
      }
    });
    target.gestureGuidePanel = Utils.findRequiredView(source, R.id.gesture_guide_panel, "field 'gestureGuidePanel'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TextView.class);
    target.mDivisionLine = Utils.findRequiredView(source, R.id.division_line, "field 'mDivisionLine'");
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.m_description, "field 'mDescription'", TextView.class);
    // The close button is wired only to a method and has no field on the target.
    view = Utils.findRequiredView(source, R.id.mini_floating_player_close_btn, "method 'OnClosingPlayerRequested'");
    miniFloatingCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClosingPlayerRequested();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InlineVideoLayout target = this.target;
    // A second unbind call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the bound views.
    target.mVideoController = null;
    target.mTopLevelPanel = null;
    target.mCastBtnContainer = null;
    target.mBottomStatsPanel = null;
    target.mVideoView = null;
    target.leftPanel = null;
    target.rightPanel = null;
    target.topPanel = null;
    target.middleBarPanel = null;
    target.mTopBarPanel = null;
    target.mBottomBarPanel = null;
    target.mMiniFloatingPlayerFullScreenToggle = null;
    target.gestureGuidePanel = null;
    target.mTitle = null;
    target.mDivisionLine = null;
    target.mDescription = null;

    // The listeners hold the target through their closures, so they are detached before the views
    // are dropped.
    miniFloatingFullScreenView.setOnClickListener(null);
    miniFloatingFullScreenView = null;
    miniFloatingCloseView.setOnClickListener(null);
    miniFloatingCloseView = null;
  }
}

/*
 * Fills a MenuFragment's two header text views and its switcher image from the layout, and sends
 * debounced clicks on the switcher to clicked(). unbind clears those fields and removes the
 * switcher's listener. A second call to unbind throws.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View switcherView;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    target.mMenuHeaderTitle = Utils.findRequiredViewAsType(source, R.id.menu_header_title, "field 'mMenuHeaderTitle'", NLTextView.class);
    target.mMenuHeaderSubTitle = Utils.findRequiredViewAsType(source, R.id.menu_header_subtitle, "field 'mMenuHeaderSubTitle'", NLTextView.class);
    // The switcher is found untyped and cast separately, so the same view can carry the click
    // listener; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.menu_header_switcher, "field 'mMenuHeaderSwitcher' and method 'clicked'");
    target.mMenuHeaderSwitcher = Utils.castView(view, R.id.menu_header_switcher, "field 'mMenuHeaderSwitcher'", ImageView.class);
    switcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuHeaderTitle = null;
    target.mMenuHeaderSubTitle = null;
    target.mMenuHeaderSwitcher = null;

    // Detaching the listener drops the fragment reference it captured.
    switcherView.setOnClickListener(null);
    switcherView = null;
  }
}

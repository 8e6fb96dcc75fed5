/*
 * Connects VivoSignPanelFragment's annotated fields to views in a given layout and wires the start
 * button's clicks to getStart. The constructor looks up each required view by id, casting it to
 * the field's type where needed, and keeps the button view so that unbind can detach its listener.
 * unbind nulls every bound field and the listener. It may run only once: a second call finds
 * target null and throws.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class VivoSignPanelFragment_ViewBinding implements Unbinder {
  private VivoSignPanelFragment target;

  private View getStartView;

  @UiThread
  public VivoSignPanelFragment_ViewBinding(final VivoSignPanelFragment target, View source) {
    this.target = target;

    target.mVivoSignPanel = Utils.findRequiredView(source, R.id.vivo_sign_panel, "field 'mVivoSignPanel'");
    target.mVivoAccessDescription = Utils.findRequiredViewAsType(source, R.id.vivo_access_description, "field 'mVivoAccessDescription'", NLTextView.class);
    View view = Utils.findRequiredView(source, R.id.vivo_get_start_button, "field 'mVivoGetStart' and method 'getStart'");
    target.mVivoGetStart = Utils.castView(view, R.id.vivo_get_start_button, "field 'mVivoGetStart'", NLTextView.class);
    getStartView = view;
    // The debouncing listener forwards clicks to getStart and drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getStart();
      }
    });
    target.mVivoLogo = Utils.findRequiredViewAsType(source, R.id.vivo_logo, "field 'mVivoLogo'", NLImageView.class);
    target.mOrView = Utils.findRequiredView(source, R.id.vivo_or_view, "field 'mOrView'");
    target.mOR = Utils.findRequiredViewAsType(source, R.id.or, "field 'mOR'", NLTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VivoSignPanelFragment target = this.target;
    // Clearing target before the fields marks this binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVivoSignPanel = null;
    target.mVivoAccessDescription = null;
    target.mVivoGetStart = null;
    target.mVivoLogo = null;
    target.mOrView = null;
    target.mOR = null;

    getStartView.setOnClickListener(null);
    getStartView = null;
  }
}

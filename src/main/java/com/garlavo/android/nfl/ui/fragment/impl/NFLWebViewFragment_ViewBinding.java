/*
 * Stores the view with id nfl_webview into NFLWebViewFragment.mWebView, failing at once if the
 * view is missing or of the wrong type. unbind clears that field again and works only once.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.webview.NLWebView;

public class NFLWebViewFragment_ViewBinding implements Unbinder {
  private NFLWebViewFragment fragment;

  @UiThread
  public NFLWebViewFragment_ViewBinding(NFLWebViewFragment target, View source) {
    fragment = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.nfl_webview, "field 'mWebView'", NLWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NFLWebViewFragment target = fragment;
    // Throws on a second call, because the line below clears the reference on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.mWebView = null;
  }
}

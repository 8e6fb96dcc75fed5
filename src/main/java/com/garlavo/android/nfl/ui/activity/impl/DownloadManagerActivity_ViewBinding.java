/*
 * Binds the download screen's storage text, empty hint, list, toolbar and title onto
 * DownloadManagerActivity's fields, and clears them again in unbind. The one-argument constructor
 * searches the activity's whole window, starting from the decor view. unbind may run only once: it
 * clears the activity reference first, so a second call throws. After unbind the fields are null,
 * and the activity's space-change callback checks for that.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.download.ui.widget.DownloadManagerRecyclerView;
import com.garlavo.android.nfl.R;

public class DownloadManagerActivity_ViewBinding implements Unbinder {
  private DownloadManagerActivity activity;

  @UiThread
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadManagerActivity_ViewBinding(DownloadManagerActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so the layout must contain all five views.
    activity.mAvailableText = Utils.findRequiredViewAsType(source, R.id.downloads_available_space, "field 'mAvailableText'", TextView.class);
    activity.mDataHintText = Utils.findRequiredViewAsType(source, R.id.download_no_data_hint, "field 'mDataHintText'", TextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DownloadManagerRecyclerView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadManagerActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mAvailableText = null;
    activity.mDataHintText = null;
    activity.mRecyclerView = null;
    activity.mToolbar = null;
    activity.mToolbarTitle = null;
  }
}

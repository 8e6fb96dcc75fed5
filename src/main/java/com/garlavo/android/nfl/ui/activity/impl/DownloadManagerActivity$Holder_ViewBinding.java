/*
 * Binds a download-list row's views onto a DownloadManagerActivity.Holder, sends taps on the
 * operate button to the holder's operateDownload, and undoes all of this in unbind. The
 * constructor looks up each required view by id inside the row's view and assigns it to the
 * holder's fields. The operate view is also kept in this object so unbind can detach its listener.
 * unbind may run only once: it clears the holder reference first, so a second call throws.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;

public class DownloadManagerActivity$Holder_ViewBinding implements Unbinder {
  private DownloadManagerActivity.Holder holder;

  private View operateView;

  @UiThread
  public DownloadManagerActivity$Holder_ViewBinding(final DownloadManagerActivity.Holder target,
      View source) {
    this.holder = target;

    View view;
    target.totalSize = Utils.findRequiredViewAsType(source, R.id.download_size, "field 'totalSize'", TextView.class);
    target.percent = Utils.findRequiredViewAsType(source, R.id.download_percent, "field 'percent'", TextView.class);
    // One lookup serves as both the operate field and the click target; keeping it in operateView
    // lets unbind remove the listener after the holder's field is nulled.
    view = Utils.findRequiredView(source, R.id.download_operate, "field 'operate' and method 'operateDownload'");
    target.operate = Utils.castView(view, R.id.download_operate, "field 'operate'", ImageView.class);
    operateView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a fast double tap runs operateDownload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operateDownload();
      }
    });
    target.downloadState = Utils.findRequiredViewAsType(source, R.id.download_state, "field 'downloadState'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.download_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadManagerActivity.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.totalSize = null;
    holder.percent = null;
    holder.operate = null;
    holder.downloadState = null;
    holder.progressBar = null;

    operateView.setOnClickListener(null);
    operateView = null;
  }
}

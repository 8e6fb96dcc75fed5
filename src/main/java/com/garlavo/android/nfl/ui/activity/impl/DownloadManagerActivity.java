/*
 * Shows the stored downloads as a list, with the free storage space, a hint when there are no
 * downloads, and per-row pause, resume and delete. initViews binds the views and fills a
 * ManagerAdapter with every task NLDownloadManager holds, wrapping each task in a UIDownloadTask.
 * Each Holder row then takes download callbacks to update its progress bar, percent, size and
 * state. Row clicks and deletes go through taskHandler, which opens the video or asks for
 * confirmation before deleting, and a removal callback reloads the whole list. Page start and stop
 * are tracked with the user's favorites attached.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.garlavo.android.download.NLDownloadManager;
import com.garlavo.android.download.ui.model.imp.DownloadManagerGameEntity;
import com.garlavo.android.download.ui.widget.DownloadHandler;
import com.garlavo.android.download.ui.widget.DownloadManagerRecyclerView;
import com.garlavo.android.download.util.DownloadDialogUtil;
import com.garlavo.android.download.util.DownloadUtil;
import com.garlavo.android.nfl.BR;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.model.UIDownloadTask;
import com.garlavo.android.nfl.util.NFLDownloadUtil;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@PageTracking(pageName = "more", pageDetail = "landing", category = "my downloads")
public class DownloadManagerActivity extends NFLBaseDownloadActivity {

    /**
     * Set by ButterKnife.bind in initViews and released in onDestroy, so onDestroy relies on
     * initViews having run.
     */
    private Unbinder unbinder;
    @BindView(R.id.downloads_available_space)
    TextView mAvailableText;
    @BindView(R.id.download_no_data_hint)
    TextView mDataHintText;
    @BindView(R.id.recycler_view)
    DownloadManagerRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Created once in initViews; rows reach it through the outer instance to reload the list after
     * a task is removed.
     */
    private ManagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        initViews();
    }

    /**
     * Built anew on each call, so the start event and the stop event each carry the favorites
     * string current at that moment.
     */
    private NLTrackingBasicParams getTrackingParams() {
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        params.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return params;
    }

    private void initViews() {
        // Binding must come first, because every view field used below stays null until
        // ButterKnife fills it.
        unbinder = ButterKnife.bind(this);

        // Phones get a back arrow and other devices a close icon; both icons finish the activity.
        mToolbar.setNavigationIcon(
                DeviceManager.getDefault().isPhone() ? R.drawable.icon_action_bar_navigation_back : R.drawable.icon_action_bar_navigation_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolbarTitle.setText(getLocalization("nl.p.download.title.managerdownloads"));
        mDataHintText.setText(getLocalization("nl.p.download.alert.downloadhint"));
        // The hint shows only when the manager holds zero tasks; loadTasks repeats this check when
        // the list is reloaded with no tasks.
        mDataHintText
                .setVisibility(NLDownloadManager.getInstance().getAllTask().size() == 0 ? View.VISIBLE : View.GONE);

        // loadTasks runs before the adapter is attached to the list.
        adapter = new ManagerAdapter(getLayoutInflater());
        adapter.loadTasks();
        mRecyclerView.setDividerDrawable(R.drawable.game_item_divider);
        mRecyclerView.setAdapter(adapter);
    }

    @Override protected void onStart() {
        super.onStart();
        NLTrackingHelper.tryTrackPageStart(getClass(), getTrackingParams());
    }

    @Override protected void onStop() {
        super.onStop();
        NLTrackingHelper.tryTrackPageStop(getClass(), getTrackingParams());
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy sets the view fields to null; the null check in
        // onExternalStorageSpaceChanged relies on this for space updates that arrive later.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onExternalStorageSpaceChanged(long spaceSize) {
        // mAvailableText is null before binding and after unbind, so a space update outside that
        // window is dropped.
        if (mAvailableText != null) {
            // The ${space} token in the localized template is replaced by the formatted byte count
            // from parseAvailableSize.
            mAvailableText.setText(getLocalization("nl.p.download.space.available")
                    .replace("${space}", DownloadUtil.parseAvailableSize(spaceSize)));
        }
    }

    /**
     * Shared by every row: the adapter hands it to each Holder it creates, and bindTask passes the
     * row's handler into the layout as the handler binding variable.
     */
    private DownloadHandler<UIDownloadTask> taskHandler = new DownloadHandler<UIDownloadTask>() {
        @Override public void onItemClick(UIDownloadTask task) {
            openTask(task);
        }

        @Override public void onItemDelete(UIDownloadTask task) {
            confirmDelete(task);
        }

        public void openTask(final UIDownloadTask task) {
            NLDownloadManager.getInstance().openVideo(DownloadManagerActivity.this, task.task);
        }

        public void confirmDelete(final UIDownloadTask task) {

            // The listener dismisses the dialog for any button, but only the positive button
            // deletes the task.
            DownloadDialogUtil.createAlertDialog(DownloadManagerActivity.this,
                    DownloadManagerActivity.this.getLocalization("nl.p.download.alert.download"),
                    NFLDownloadUtil.getDeleteGameMessage(task),
                    NFLDownloadUtil.getDeleteCancelButtons(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                NLDownloadManager.getInstance().delete(task.task);
                            }
                        }
                    }).show();
        }
    };

    /**
     * One download row. ButterKnife binds its widgets, data binding renders its UIDownloadTask,
     * and the download callbacks below keep both current. downloadTask is set in bindTask, and
     * operateDownload and the progress callbacks use it without a null check, so a task must be
     * bound before any of them runs.
     */
    class Holder extends DownloadManagerRecyclerView.DownloadManagerViewHolder {

        @BindView(R.id.download_size)
        TextView totalSize;
        @BindView(R.id.download_percent)
        TextView percent;
        @BindView(R.id.download_operate)
        ImageView operate;
        @BindView(R.id.download_state)
        TextView downloadState;
        @BindView(R.id.download_progress_bar)
        ProgressBar progressBar;

        private UIDownloadTask downloadTask;

        Holder(LayoutInflater inflater, ViewGroup parent, int resId, DownloadHandler<UIDownloadTask> handler) {
            super(inflater, parent, resId, handler);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both overloads go to bindTask with a cast, so data of any other type throws
         * ClassCastException.
         */
        @Override
        public void onViewDataBinding(DownloadManagerGameEntity entity) {
            bindTask((UIDownloadTask) entity);
        }

        @Override
        public void onViewDataBinding(Object data) {
            bindTask((UIDownloadTask) data);
        }

        /**
         * Stores the task for later callbacks, then passes it and the handler to the row's data
         * binding. executePendingBindings applies them at once rather than on the next frame, so
         * the row shows the new task immediately.
         */
        public void bindTask(UIDownloadTask downloadTask) {
            super.onViewDataBinding(downloadTask);
            this.downloadTask = downloadTask;
            mViewDataBinding.setVariable(BR.data, downloadTask);
            mViewDataBinding.setVariable(BR.handler, mHandler);
            mViewDataBinding.executePendingBindings();
        }

        /**
         * Works as a toggle: a downloading task pauses; a paused, failed or not-started task
         * starts; any other state leaves the task unchanged.
         */
        @OnClick(R.id.download_operate) void operateDownload() {
            if (downloadTask.isDownloading()) {
                downloadTask.task.pause();
            } else if (downloadTask.isPaused() || downloadTask.isError() || downloadTask.isNone()) {
                downloadTask.task.start();
            }
        }

        @Override
        public void onStart(Progress progress) {
            refreshProgress(progress);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgress(Progress progress) {
            downloadTask.updateProgress(progress);
            if (progressBar != null) {
                progressBar.setProgress((int) (progress.fraction * 100));
            }
            if (percent != null) {
                percent.setText(String.valueOf((int) (progress.fraction * 100)) + "%/");
            }

            if (totalSize != null) {
                totalSize.setText(DownloadUtil.parseAvailableSize(progress.totalSize));
            }

            if (operate != null) {
                // The numeric status becomes the drawable level, so the operate icon's image
                // depends on the task state.
                operate.setImageLevel(progress.status);
            }

            if (downloadState != null) {
                downloadState.setText(downloadTask.getDownloadStateText());
            }

        }

        @Override
        public void onError(Progress progress) {
            refreshProgress(progress);
        }

        @Override
        public void onFinish(Object file, Progress progress) {
            finishDownload((File) file, progress);
        }

        /**
         * A removal rebuilds the whole list from the manager rather than dropping only this row.
         */
        @Override
        public void onRemove(Progress progress) {
            adapter.loadTasks();
        }

        public void finishDownload(File file, Progress progress) {
            refreshProgress(progress);
        }

        /**
         * Shared by start, error and finish: records the progress on the task, then re-renders the
         * whole row through data binding.
         */
        private void refreshProgress(Progress progress) {
            downloadTask.updateProgress(progress);
            mViewDataBinding.setVariable(BR.data, downloadTask);
            mViewDataBinding.executePendingBindings();
        }
    }

    private class ManagerAdapter extends DownloadManagerRecyclerView.DownloadManagerAdapter<UIDownloadTask> {
        ManagerAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        public DownloadManagerRecyclerView.DownloadManagerViewHolder<UIDownloadTask> onCreateDownloadListViewHolder(
                LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new Holder(inflater, parent, R.layout.item_download_list, taskHandler);
        }

        /**
         * Wraps each manager task in a new UIDownloadTask and replaces the adapter's data. The
         * hint's visibility is set only when there are no tasks; when tasks exist it is left as it
         * was.
         */
        private void loadTasks() {
            final List<DownloadTask> tasks = NLDownloadManager.getInstance().getAllTask();
            final List<UIDownloadTask> uiTasks = new ArrayList<>();
            if (tasks != null && tasks.size() > 0) {
                for (DownloadTask task : tasks) {
                    uiTasks.add(new UIDownloadTask(task));
                }
            } else {
                mDataHintText.setVisibility(NLDownloadManager.getInstance().getAllTask().size() == 0 ? View.VISIBLE
                        : View.GONE);
            }
            // setData also runs with an empty list, so removing the last task clears every row.
            setData(uiTasks);
        }
    }
}

/*
 * Vertical list for download manager rows that accepts only a DownloadManagerAdapter. When bound,
 * each view holder registers a listener on its entity's DownloadTask under the entity's tag and
 * unregisters the previous one on rebind. The listener forwards task events only while the holder
 * still shows that tag. When the view detaches from the window, the adapter unregisters every
 * entity's tag from its task.
 */
package com.garlavo.android.download.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.ProgressListener;
import com.lzy.okserver.download.DownloadListener;
import com.garlavo.android.download.ui.model.imp.DownloadManagerGameEntity;

import java.io.File;

public class DownloadManagerRecyclerView extends RecyclerView {

    public DownloadManagerRecyclerView(Context context) {
        super(context);
        initLayout();
    }

    public DownloadManagerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DownloadManagerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    /**
     * Every constructor sets a vertical LinearLayoutManager, so callers need not supply one.
     */
    private void initLayout() {
        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Each call adds another decoration, so calling it twice draws two dividers.
     */
    public void setDividerDrawable(int dividerDrawable) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(dividerDrawable));
        addItemDecoration(itemDecoration);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter throws, and so does null, because instanceof is false for null.
        if (adapter instanceof DownloadManagerAdapter) {
            super.setAdapter(adapter);
        } else {
            throw new IllegalArgumentException("only DownloadListAdapter accept here!!!");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters task listeners before detaching, so tasks stop calling holders of a list
        // that has left the window.
        if (getAdapter() instanceof DownloadManagerAdapter) {
            ((DownloadManagerAdapter) getAdapter()).destroy();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Listener registered on a task under an entity's tag. Holders are recycled, so each event is
     * checked against the holder's current tag and dropped if the holder now shows another entity.
     */
    private static class DownloadListenerWrapper extends DownloadListener {
        private final DownloadManagerViewHolder viewHolder;

        DownloadListenerWrapper(Object tag, DownloadManagerViewHolder viewHolder) {
            super(tag);
            this.viewHolder = viewHolder;
        }

        @Override
        public void onStart(Progress progress) {
            if (tag.equals(viewHolder.getTag())) {
                viewHolder.onStart(progress);
            }
        }

        @Override
        public void onProgress(Progress progress) {
            if (tag.equals(viewHolder.getTag())) {
                viewHolder.onProgress(progress);
            }
        }

        @Override
        public void onError(Progress progress) {
            if (tag.equals(viewHolder.getTag())) {
                viewHolder.onError(progress);
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // Goes through dispatchFinish, which applies the same tag check as the other events.
            dispatchFinish(file, progress);
        }

        @Override
        public void onRemove(Progress progress) {
            if (tag.equals(viewHolder.getTag())) {
                viewHolder.onRemove(progress);
            }
        }

        public void dispatchFinish(File file, Progress progress) {
            if (tag.equals(viewHolder.getTag())) {
                viewHolder.onFinish(file, progress);
            }
        }
    }

    public static abstract class DownloadManagerAdapter<T extends DownloadManagerGameEntity> extends DownloadDataBindingAdapter<T> {

        public DownloadManagerAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        /**
         * Final, so subclasses create holders only through onCreateDownloadListViewHolder, whose
         * return type guarantees a holder that handles task registration.
         */
        @Override
        public final DownloadDataBindingHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return onCreateDownloadListViewHolder(inflater, parent, viewType);
        }

        public abstract DownloadManagerViewHolder<T> onCreateDownloadListViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

        /**
         * A null or empty list does nothing, and entities without a task are skipped. Each
         * unregister uses the entity's getTag, which is the same tag its holder registered with.
         */
        public void destroy() {
            if (mDataList != null && mDataList.size() > 0) {
                for (DownloadManagerGameEntity entity : mDataList) {
                    if (entity.task != null) {
                        entity.task.unRegister(entity.getTag());
                    }
                }
            }
        }

    }

    public static abstract class DownloadManagerViewHolder<T extends DownloadManagerGameEntity> extends DownloadDataBindingHolder<T> implements ProgressListener<File> {
        /**
         * Tag and entity from the last bind, kept so the old listener can be unregistered when the
         * holder is rebound.
         */
        private String boundTag;
        private T boundEntity;

        public DownloadManagerViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId, DownloadHandler<T> handler) {
            super(inflater, parent, layoutId, handler);
        }

        public DownloadManagerViewHolder(View itemView, DownloadHandler<T> handler) {
            super(itemView, handler);
        }

        @Override
        public void onViewDataBinding(T t) {
            // On the first bind boundTag is empty, so nothing is unregistered. After that, the old
            // entity's task drops its listener before the new one is added.
            if (!TextUtils.isEmpty(boundTag)) {
                boundEntity.task.unRegister(boundTag);
            }
            boundTag = t.getTag();
            boundEntity = t;
            super.onViewDataBinding(t);
            // The wrapper is built with the new boundTag, so its tag check passes only until this
            // holder is bound to a different entity.
            t.task.register(new DownloadListenerWrapper(boundTag, this));
        }

        public String getTag() {
            return boundTag;
        }

        public void destroy() {
            //override in subclass
        }
    }

}

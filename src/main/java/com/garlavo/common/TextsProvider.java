/*
 * Serves display texts by id through one shared instance and a replaceable adapter. Observers are
 * told whenever the adapter is replaced or the current adapter calls notifyDataSetChanged, relayed
 * through one internal DataSetObserver. With no adapter set, lookups fall back to one that returns
 * the id itself.
 */
package com.garlavo.common;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * text内容访问提供对象，仅以单实例形式支持。内容的获取通过{@link com.garlavo.common.TextsProvider.TextsAdapter}实
 * 现。
 * 默认提供内容调用方法后直接返回{@code id}的内容获取方式
 */
public class TextsProvider {
    private static final TextsProvider instance = new TextsProvider();
    /**
     * A weak-keyed set, so registering an observer does not keep it alive; duplicates collapse to
     * one entry.
     */
    private final Set<TextsObserver> observers = Collections.newSetFromMap(new WeakHashMap<TextsObserver, Boolean>());
    private TextsAdapter adapter;

    private TextsProvider() {
        //keep single instance
    }

    public static TextsProvider getInstance() {
        return instance;
    }

    /**
     * The old adapter is detached first so its later changes stop reaching observers; passing null
     * clears it, and the next getText installs the default.
     */
    public void setTextsAdapter(TextsAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        notifyObservers();
    }

    public String getText(String id) {
        return getAdapter().getText(id);
    }

    public void registerObserver(TextsObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(TextsObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    private void notifyObservers() {
        for (TextsObserver observer : observers) {
            observer.onTextsChanged(this);
        }
    }

    /**
     * Lazily installs the default adapter, so getText("title") returns "title"; this install does
     * not notify observers.
     */
    private TextsAdapter getAdapter() {
        if (adapter == null) {
            adapter = new DefaultTextAdapter();
            adapter.registerDataSetObserver(dataSetObserver);
        }
        return adapter;
    }

    private class DefaultTextAdapter extends TextsAdapter {

        @Override
        public String getText(String id) {
            return id;
        }
    }

    public static abstract class TextsAdapter {

        private final DataSetObservable dataSetObservable = new DataSetObservable();

        public void registerDataSetObserver(DataSetObserver observer) {
            dataSetObservable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            dataSetObservable.notifyChanged();
        }

        public abstract String getText(String id);
    }

    /**
     * Invalidation is handled the same as a change, so observers get onTextsChanged either way.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyObservers();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public static interface TextsObserver {
        void onTextsChanged(TextsProvider provider);
    }

}

/*
 * Lets DiffUtil compare two lists of items that expose an id string and a content string. Two
 * positions hold the same item when their ids are equal, and unchanged content when their content
 * strings are equal. A null item, or an empty id or content on either side, never matches.
 */
package com.garlavo.android.nfl.util;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectDiffCallback<T extends ObjectDiffCallback.UIDiffCallback> extends DiffUtil.Callback {
    private List<T> oldList = new ArrayList<>();
    private List<T> newList = new ArrayList<>();


    /**
     * The lists are stored as given, not copied, so they must not change while a diff runs. A null
     * list reports size zero.
     */
    public ObjectDiffCallback(List<T> oldList, List<T> newList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition > oldList.size() || newItemPosition > newList.size())
            return false;

        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        // Two items with equal non-empty ids match. A null id on either side returns false before
        // equals is reached.
        return oldItem != null && newItem != null && !TextUtils.isEmpty(oldItem.getId()) && !TextUtils.isEmpty(newItem.getId()) ? oldItem.getId().equals(newItem.getId()) : false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItemPosition > oldList.size() || newItemPosition > newList.size())
            return false;

        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        return oldItem != null && newItem != null && !TextUtils.isEmpty(oldItem.getContent()) && !TextUtils.isEmpty(newItem.getContent()) ?
                oldItem.getContent().equals(newItem.getContent()) : false;
    }

    /**
     * Implemented by list items: getId identifies a row across both lists, and getContent supplies
     * the string compared to detect a change.
     */
    public interface UIDiffCallback {
        String getId();

        String getContent();
    }
}

/*
 * Binds the fragment's recycler view field: the constructor looks up the required view by id in
 * the inflated layout and stores it, and unbind clears it again.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;

public class CategoryTabletFragment_ViewBinding implements Unbinder {
    private CategoryTabletFragment target;

    @UiThread
    public CategoryTabletFragment_ViewBinding(CategoryTabletFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycler_view, "field 'mRecyclerView'", NLPagingRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryTabletFragment target = this.target;
        // target is cleared after the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }

}

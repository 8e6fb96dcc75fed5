/*
 * Tracks whether a tab fragment currently has a view: true after onViewCreated, false from
 * onDestroyView, read through isViewCreated.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.view.View;

import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;

public abstract class GameDetailBaseTabFragment extends NFLBaseFragment {

    private boolean viewCreated = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        // The flag is cleared before the base teardown, so checks made during that teardown
        // already see false.
        viewCreated = false;
        super.onDestroyView();
    }

    public final boolean isViewCreated() {
        return viewCreated;
    }
}

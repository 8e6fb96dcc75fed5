package com.garlavo.android.nfl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garlavo.engine.ui.fragment.BaseDialogFragment;

/**
 * Base of the app's dialog fragments: binds its ButterKnife views when the view is created and
 * unbinds them when it is destroyed.
 */
public class NFLBaseDialogFragment extends BaseDialogFragment {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}

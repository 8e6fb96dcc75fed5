/*
 * Reports page tracking for fragments in one of two modes, looked up per class when the activity
 * is created. Ordinary pages send start and stop events from onStart and onStop; pages the helper
 * marks as action-click pages send only a click event each time they are selected in a pager. A
 * flag lets subclasses pause either kind of reporting.
 */
package com.garlavo.app.core.ui.fragment;

import android.os.Bundle;

import com.garlavo.android.nltracking_plugin.api.NLTrackingHelper;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.ui.fragment.BaseFragment;
import com.garlavo.engine.ui.util.NLFragments;

public class BaseTrackingFragment extends BaseFragment implements INLPagerItem {
    private boolean isPageActionClick = false;
    private boolean trackingEnabled = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fixed after this point; onStart, onStop, onPageSelected and enableTrackingHelper all
        // branch on it.
        isPageActionClick = NLTrackingHelper.isPageActionClick(getClass());
    }

    protected NLTrackingBasicParams composeCustomTrackingParams() {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isPageActionClick && trackingEnabled)
            NLTrackingHelper.tryTrackPageStart(getClass(), composeCustomTrackingParams());
    }

    @Override
    public void onPageSelected() {
        if (isPageActionClick && trackingEnabled)
            NLTrackingHelper.tryTrackPageClick(getClass(), composeCustomTrackingParams());
    }

    @Override
    public void onPageUnSelected() {
        //childFragment overwrite
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isPageActionClick && trackingEnabled) {
            NLTrackingHelper.tryTrackPageStop(getClass(), composeCustomTrackingParams());
        }
    }

    /**
     * @param reTrackPage 是否在启用时重新发送页面信息
     */
    protected void enableTrackingHelper(boolean reTrackPage) {
        // Re-enables reporting and, if asked, sends the event matching this page's mode at once
        // rather than waiting for the next start or selection.
        trackingEnabled = true;

        if (reTrackPage) {
            if (isPageActionClick) {
                NLTrackingHelper.tryTrackPageClick(getClass(), composeCustomTrackingParams());
            } else {
                NLTrackingHelper.tryTrackPageStart(getClass(), composeCustomTrackingParams());
            }
        }
    }

    protected void disableTrackingHelper() {
        trackingEnabled = false;
    }

    @Override
    public <T> T getFragmentCallback(Class<T> callbackClz) {
        // Falls back to NLFragments when the base lookup finds no callback.
        T callback = super.getFragmentCallback(callbackClz);
        if (callback == null) {
            callback = NLFragments.getCallback(this, callbackClz);
        }
        return callback;
    }
}

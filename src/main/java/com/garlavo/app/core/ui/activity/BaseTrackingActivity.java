/*
 * Reports page start and stop events for an activity to the tracking helper from onStart and
 * onStop, keyed by the runtime subclass and carrying whatever parameters
 * composeCustomTrackingParams returns. Subclasses can pause this reporting with a flag and, on
 * resuming, optionally send a start event at once.
 */
package com.garlavo.app.core.ui.activity;

import com.garlavo.android.nltracking_plugin.api.NLTrackingHelper;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.ui.activity.BaseActionBarActivity;

public class BaseTrackingActivity extends BaseActionBarActivity {
    private boolean trackingEnabled = true;

    @Override
    protected void onStart() {
        super.onStart();

        if (trackingEnabled)
            NLTrackingHelper.tryTrackPageStart(getClass(), composeCustomTrackingParams());
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (trackingEnabled)
            NLTrackingHelper.tryTrackPageStop(getClass(), composeCustomTrackingParams());
    }

    /*
     * @param reTrackPage 是否在启用时重新发送页面信息
     */
    protected void enableTrackingHelper(boolean reTrackPage) {
        trackingEnabled = true;

        if (reTrackPage)
            NLTrackingHelper.tryTrackPageStart(getClass(), composeCustomTrackingParams());
    }

    protected void disableTrackingHelper() {
        trackingEnabled = false;
    }

    /**
     * Default adds no custom parameters; subclasses override it to attach their own to every start
     * and stop event.
     */
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        return null;
    }
}

package com.garlavo.android.tracking.ga;

import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;

import java.util.Map;

class GAUtil {

    static class GAParamsUtil extends NLTrackerUtil.NLTrackerParamUtil {

        /**
         * Check the parameter validity.
         *
         * @param jsParams   the params returned by the JS.
         * @param sendParams the params that were sent.
         * @return whether the params are valid.
         */
        static boolean checkParamsValid(Map<String, String> jsParams, Map<String, Object> sendParams) {
            // These tracker names go to the shared map check; on a false result,
            // NLGATracker.onJSResult drops the hit without sending anything.
            return checkParamsMapValid("GA_Tracker", "GA_MediaTracker", jsParams, sendParams);
        }

    }

}

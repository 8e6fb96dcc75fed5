/*
 * Reports the app-rating prompt to the tracking singleton: a page start when the prompt opens and
 * a page stop when it closes, both under the page name "AppRateSelection", plus one event for the
 * choice made.
 */
package com.garlavo.android.nfl.util;

import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingEventParams;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;

public class TrackingUtil {

    public static void trackAppRate() {
        NLTrackingPageParams pageParams = new NLTrackingPageParams(null, "START", "AppRateSelection");
        NLTracking.getInstance().trackPage(pageParams);
    }

    public static void trackAppRateStopped(){
        NLTrackingPageParams pageParams = new NLTrackingPageParams(null, "STOP", "AppRateSelection");
        NLTracking.getInstance().trackPage(pageParams);
    }

    /**
     * Maps the prompt choice to a track action; for any tag other than 1, 2 or 3 the action stays
     * unset and the event is still sent.
     */
    public static void trackAppRateEvent(int eventTag) {
        NLTrackingEventParams eventParams = new NLTrackingEventParams("RATING_PROMPT_SELECTION");
        // 1 = rate now, 2 = remind later, 3 = cancel
        switch (eventTag) {
            case 1:
                eventParams.setTrackAction("RATENOW");
                break;
            case 2:
                eventParams.setTrackAction("REMINDER");
                break;
            case 3:
                eventParams.setTrackAction("CANCEL");
                break;
            default:
                break;
        }

        NLTracking.getInstance().trackEvent(eventParams);
    }
}

package com.garlavo.android.tracking.ga;

import com.garlavo.android.tracking.core.tracker.JSRequest;
import com.garlavo.android.tracking.core.tracker.NLCollectorExecutor;

import java.util.Map;

/**
 * Media reports of {@link NLGATracker}. They go through js/ga.js on the JS dispatcher like the
 * tracker's own reports, and the tracker sends each result as an event hit.
 */
class GAMediaExecutor extends NLCollectorExecutor {

    GAMediaExecutor(NLGATracker tracker) {
        super(tracker);
    }

    @Override
    protected void trackMediaByJS(Map<String, Object> collectedData) {
        if (checkCollectData(collectedData)) {
            mTracker.dispatchJS(JSRequest.newTrackMedia(mTracker.getJsPath(), collectedData, mTracker));
        }
    }
}

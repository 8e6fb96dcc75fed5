/*
 * Counter trigger keyed "videoMinutesWatched"; the target comes from rate config, and its fallback
 * of 0 is met before any minutes are counted.
 */
package com.garlavo.engine.apprate;

import android.content.Context;

import com.garlavo.toolkit.util.ParseUtil;

public class VideoWatchedTrigger extends BasicCounterTrigger {

    public static final String TRIGGER_ID_VIDEO_MINUTES_WATCHED = "videoMinutesWatched";

    public VideoWatchedTrigger(Context context) {
        super(context, TRIGGER_ID_VIDEO_MINUTES_WATCHED, ParseUtil.parseInt(RateHelper.getConfigParam(TRIGGER_ID_VIDEO_MINUTES_WATCHED), 0));
    }

}

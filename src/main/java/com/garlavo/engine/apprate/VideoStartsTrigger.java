/*
 * Counter trigger keyed "videoStarts"; its target comes from rate config, and the fallback of 0
 * counts as met before any start.
 */
package com.garlavo.engine.apprate;

import android.content.Context;

import com.garlavo.toolkit.util.ParseUtil;

public class VideoStartsTrigger extends BasicCounterTrigger {

    public static final String TRIGGER_ID_VIDEOSTARTS = "videoStarts";

    public VideoStartsTrigger(final Context context) {
        super(context, TRIGGER_ID_VIDEOSTARTS, ParseUtil.parseInt(RateHelper.getConfigParam(TRIGGER_ID_VIDEOSTARTS), 0));
    }

}

/*
 * NLTrackingParams declares only constants. Interface fields are implicitly public static final,
 * so NLTrackingBasicParams and its subclasses can use them unqualified. Some values repeat across
 * groups: "START", "HEARTBEAT" and "ERROR" appear as both media and app actions, so a stored
 * string alone does not show which group it came from.
 */
package com.garlavo.android.tracking.core.param;

public interface NLTrackingParams {


    /**
     * These are record type names.
     */
    String TYPE_APP = "APP";
    String TYPE_PAGE = "PAGE";
    String TYPE_VIDEO = "VIDEO";
    String TYPE_EVENT = "EVENT";

    String TYPE_MEDIA_BASE = "MEDIA_BASE";
    String TYPE_MEDIA_PLUGIN = "MEDIA_PLUGIN";


    /**
     * These are media types, followed by playback status.
     */
    String MEDIA_TYPE_TEAMGAME = "TEAMGAME";
    String MEDIA_TYPE_EVENTGAME = "EVENTGAME";
    String MEDIA_TYPE_CHANNEL = "CHANNEL";
    String MEDIA_TYPE_PROGRAM = "PROGRAM";

    String MEDIA_STATUS_VOD = "VOD";
    String MEDIA_STATUS_LIVE = "LIVE";

    /**
     * These are media player actions.
     */
    String MEDIA_ACTION_INIT = "INIT";
    String MEDIA_ACTION_START = "START";
    String MEDIA_ACTION_PAUSE = "PAUSE";
    String MEDIA_ACTION_RESUME = "RESUME";
    String MEDIA_ACTION_COMPLETE = "COMPLETE";
    String MEDIA_ACTION_QUIT = "QUIT";
    String MEDIA_ACTION_ERROR = "ERROR";
    String MEDIA_ACTION_PCT = "PCT";
    String MEDIA_ACTION_HEARTBEAT = "HEARTBEAT";



    /**
     * These are app-level actions. Three of them share their text with media actions.
     */
    String ACTION_FIRST_LAUNCH = "FIRSTLAUNCH";
    String ACTION_UPGRADE = "UPGRADE";
    String ACTION_START = "START";
    String ACTION_SUCCESS = "SUCCESS";
    String ACTION_HEARTBEAT = "HEARTBEAT";
    String ACTION_STOP = "STOP";
    String ACTION_ERROR = "ERROR";
    String ACTION_CRASH = "CRASH";
    String ACTION_CLICK = "CLICK";


    String CATEGORY_METADATA = "METADATA";


}

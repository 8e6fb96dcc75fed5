/*
 * Holds string constants shared by the tracking framework: window mode, switch type and stream
 * type codes, the names of values in JS result data, and the keys for tracking parameters. None of
 * these constants has behaviour. All of them are compile-time strings, so code compares them with
 * equals, and changing a value changes the key wherever it is used.
 */
package com.garlavo.android.tracking.core;

/**
 * The nested classes are static, so constants are reached as CONST.Key.id without creating any
 * instance.
 */
public class CONST {

    /**
     * A single vertical bar and the only separator defined here; a value that itself contains a
     * bar cannot be told apart from two values joined with it.
     */
    public static final String SEPERATOR_DATA = "|";
    /**
     * Window mode values are lowercase words, so a comparison must match case exactly, for example
     * fullscreen rather than Fullscreen.
     */
    public static final String WINDOWS_MODE_FULLSCREEN = "fullscreen";
    public static final String WINDOWS_MODE_NORMAL = "normal";

    /**
     * Switch types are the digit strings 0 and 1, not ints, so they are compared as strings with
     * equals.
     */
    public static final String SWITCH_TYPE_AUTO = "0";
    public static final String SWITCH_TYPE_MANUAL = "1";

    /**
     * Stream types reuse the same 0 and 1 strings as the switch types, so a bare value does not
     * show which set it belongs to; live is 0 and VOD is 1.
     */
    public static final String STREAM_TYPE_LIVE = "0";
    public static final String STREAM_TYPE_VOD = "1";

    /**
     * key of the result data of JS
     */
    public static class JSSettings {

        /**
         * Each JS settings value is the same as its constant name, for example TIME_INTERVAL holds
         * the string TIME_INTERVAL.
         */
        public static final String LIVE_DURATION = "LIVE_DURATION";
        public static final String TIME_INTERVAL = "TIME_INTERVAL";
        public static final String VOD_DURATION = "VOD_DURATION";
        public static final String VOD_MILESTONES = "VOD_MILESTONES";
        public static final String OVER_SEEK_MILESTONE = "OVER_SEEK_MILESTONE";

    }

    /**
     * Key of the tracking params
     */
    public static class Key {

        /**
         * Most keys are spelled exactly like their constant name, so a constant can be found from
         * its key string; the keys whose value differs from the name are noted where they occur.
         */
        public static final String adId = "adId";
        public static final String updateInterval = "updateInterval";
        // video update tracking interval
        public static final String id = "id";
        // video id
        public static final String name = "name";
        // video name
        public static final String releaseDate = "releaseDate";
        // video releaseDate
        public static final String beginDateTime = "beginDateTime";
        // live beginDateTime
        public static final String isGame = "isGame";
        // live isGame
        public static final String gameStartDate = "gameStartDate";
        // live gameStartDate
        public static final String awayTeamName = "awayTeamName";
        // live awayTeamName
        public static final String homeTeamName = "homeTeamName";
        // live homeTeamName
        public static final String gameStatus = "gameStatus";
        // live gameStatus
        public static final String gameExtId = "gameExtId";
        // live gameExtId
        public static final String gameType = "gameType";
        // live gameType
        public static final String screenName = "screenName";
        // video screenName
        public static final String streamType = "streamType";
        // video streamType
        public static final String playerVersion = "playerVersion";
        // video player version
        public static final String dvrStartTime = "dvrStartTime";
        // video dvr start time
        public static final String dvrDuration = "dvrDuration";
        // video dvr duration
        public static final String ppt = "ppt";
        // video ppt
        public static final String httpCode = "httpCode";
        // video http code
        public static final String errorCode = "errorCode";
        // video error code
        public static final String errorSeverity = "errorSeverity";
        // video error severity
        public static final String errorMessage = "errorMessage";
        // video error message
        public static final String nativeErrorMsg = "nativeErrorMsg";
        // video nativeErrorMsg
        public static final String errorMsg = "errorMsg";
        // error Msg
        public static final String errorUrl = "errorUrl";
        // video errorUrl
        public static final String siteID = "siteID";
        // site id
        public static final String productID = "productID";
        // productID
        public static final String hasSubscription = "hasSubscription";
        public static final String isIAP = "isIAP";
        public static final String mvpdName = "mvpdName";
        public static final String pageName = "pageName";
        /**
         * The value differs from the constant name in case: userID holds userId, so anything
         * matching the key must use a lowercase d.
         */
        public static final String userID = "userId";
        /**
         * The keys from here through _appName start with an underscore in both name and value.
         */
        public static final String _carrierName = "_carrierName";
        public static final String _networkType = "_networkType";
        public static final String _os = "_os";
        public static final String _deviceType = "_deviceType";
        public static final String _libVersion = "_libVersion";
        public static final String _appName = "_appName";
        public static final String appType = "appType";
        public static final String isTrailer = "isTrailer";
        public static final String isVip = "isVip";
        public static final String trackUsername = "trackUsername";
        public static final String _OAPageName = "_OAPageName";
        public static final String _OAEventName = "_OAEventName";
        public static final String _OAMediaName = "_OAMediaName";

        // Key of Application Info

        public static final String appShortVersion = "appShortVersion";
        public static final String appVersion = "appVersion";

        public static final String epgName = "epgName";
        public static final String epgShowTime = "epgShowTime";
        public static final String liveState = "liveState";
        @Deprecated
        public static final String liveStatus = liveState; //Please use liveState instead
        public static final String epgList = "epgList";
        public static final String player = "player";
        public static final String isFreeTrail = "isFreeTrail";
        public static final String hasDownloaded = "hasDownloaded";
        public static final String isAudio = "isAudio";
        public static final String audioChannel = "audioChannel";
        public static final String highRes = "highRes";
        public static final String camera = "camera";

        /**
         * The value is aaPlugin.channel, with a dot and no leading underscore, although the
         * constant name starts with one.
         */
        public final static String _aaPlugin_channel = "aaPlugin.channel";
        public final static String _trackCategory = "_trackCategory";
        public final static String _trackAction = "_trackAction";

        // Google Analytics tracking keys

        public static final String ga_action = "action";
        public static final String ga_category = "category";
        public static final String ga_label = "label";
        public static final String ga_value = "value";

        /**
         * The keys from here on start with an underscore in both value and name, except the two
         * bytesLoaded keys below.
         */
        public final static String _clientID = "_clientID";
        public final static String _sessionID = "_sessionID";
        public final static String _pageViewDuration = "_pageViewDuration";
        public final static String _msgID = "_msgID";
        public final static String _viewID = "_viewID";
        public final static String _dropFrameCount = "_dropFrameCount";
        public final static String _bitrate = "_bitrate";
        public final static String _streamLength = "_streamLength";
        public final static String _bufferTime = "_bufferTime";
        /**
         * Name and value differ in word order: _trackMediaType holds _mediaTrackType.
         */
        public final static String _trackMediaType = "_mediaTrackType";
        public final static String _mediaType = "_mediaType";
        public final static String _mediaAction = "_mediaAction";
        public final static String _mediaStatus = "_mediaStatus";
        public final static String _switchMethod = "_switchMethod";
        public final static String _windowMode = "_windowMode";
        public final static String _streamURL = "_streamURL";
        public final static String _heartbeatValue = "_heartbeatValue";
        public final static String _playTime = "_playTime";
        public final static String _startupTime = "_startupTime";
        public final static String _bandwidth = "_bandwidth";
        /**
         * These two values drop the underscore that their constant names start with, giving
         * bytesLoaded and bytesLoadedDelta.
         */
        public final static String _bytesLoaded = "bytesLoaded";
        public final static String _bytesLoadedDelta = "bytesLoadedDelta";
        public final static String _trackType = "_trackType";
        public final static String _watchedTime = "_watchedTime";
        public final static String _pctValue = "_pctValue";

    }

}

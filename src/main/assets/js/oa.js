// Adobe Analytics rules of NLOATracker. track() names a page state ("_OAPageName") or an action
// ("_OAEventName"); the other fields go along as context data. trackMedia() answers the media
// reports: "MEDIA_BASE" ones are actions named after the video ("_OAMediaName"), "MEDIA_PLUGIN"
// ones describe the heartbeat session. What is not reported gets an errorCode "EVENTUNDEFINED".

exports.settings = {
    OA_TRACK_TYPE: "MEDIA_BASE,MEDIA_PLUGIN",
    // Video heartbeat ranges, "<from>-<to>,<every>" or "<from>+,<every>", in seconds watched.
    LIVE_DURATION: "1+,60",
    VOD_DURATION: "1+,60",
    TIME_INTERVAL: "REAL_WATCHED_TIME",
    VOD_MILESTONES: "25,50,75,100",
    OVER_SEEK_MILESTONE: "false"
};

var INTERNAL_KEYS = ["ignorePage", "epgList"];

function put(result, key, value) {
    if (value !== null && value !== undefined) {
        result[key] = value;
    }
}

function copy(params) {
    var result = {};
    for (var key in params) {
        if (INTERNAL_KEYS.indexOf(key) < 0) {
            put(result, key, params[key]);
        }
    }
    return result;
}

function join(parts) {
    var names = [];
    for (var i = 0; i < parts.length; i++) {
        if (parts[i]) {
            names.push(String(parts[i]));
        }
    }
    return names.join(":");
}

function undefinedEvent(message) {
    return { errorCode: "EVENTUNDEFINED", errorMsg: message };
}

exports.track = function (params) {
    var result = copy(params);
    if (params._trackType === "PAGE") {
        if (!params.pageName) {
            return undefinedEvent("no pageName");
        }
        result._OAPageName = join([params.pageName, params._trackCategory, params.page_detail]);
    } else {
        var name = join([params._trackCategory, params._trackAction]);
        if (!name) {
            return undefinedEvent("no _trackCategory or _trackAction");
        }
        result._OAEventName = name;
    }
    return result;
};

function mediaPlugin(params) {
    var result = {};
    switch (String(params._mediaAction)) {
        case "INIT":
            put(result, "aaPlugin.channel", params._mediaType);
            put(result, "playerName", params.playerVersion ? "NeuPlayer " + params.playerVersion : "NeuPlayer");
            put(result, "ovp", "garlavo");
            put(result, "ssl", "false");
            return result;
        case "START":
            put(result, "videoInfo.videoId", params.id);
            put(result, "videoInfo.name", params.name || params.id);
            put(result, "videoInfo.streamType", params._mediaStatus === "LIVE" ? "live" : "vod");
            put(result, "videoInfo.length", params._streamLength);
            put(result, "videoInfo.playhead", "0");
            put(result, "videoCustomerMetadata.mediaType", params._mediaType);
            return result;
        default:
            // No chapters and no ads.
            return undefinedEvent("no " + params._mediaAction + " for the heartbeat");
    }
}

exports.trackMedia = function (params) {
    if (params.errorCode === "EVENTUNDEFINED") {
        return undefinedEvent(params.errorMsg);
    }
    if (params._mediaTrackType === "MEDIA_PLUGIN") {
        return mediaPlugin(params);
    }
    if (params._mediaAction === "INIT") {
        var name = params.name || params.id;
        return name ? { _OAMediaName: String(name) } : undefinedEvent("no name or id");
    }
    if (!params._mediaAction) {
        return undefinedEvent("no _mediaAction");
    }
    return copy(params);
};

// QoS reporting rules of NLQoSTracker. track() gets an app, page, event or video event and
// trackMedia() a player report; each returns the fields posted to the QoS server, or an
// errorCode "EVENTUNDEFINED" for what is not reported.

exports.settings = {
    // Video heartbeat ranges, "<from>-<to>,<every>" or "<from>+,<every>", in seconds watched.
    LIVE_DURATION: "1+,60",
    VOD_DURATION: "1+,60",
    // Heartbeats count watched time: a pause stops the clock.
    TIME_INTERVAL: "REAL_WATCHED_TIME",
    // Percentages of a video on demand reported once each.
    VOD_MILESTONES: "25,50,75,100",
    OVER_SEEK_MILESTONE: "false"
};

// Keys used inside the app only, not posted.
var INTERNAL_KEYS = ["ignorePage", "epgList"];

function copy(params) {
    var result = {};
    for (var key in params) {
        var value = params[key];
        if (value !== null && value !== undefined && INTERNAL_KEYS.indexOf(key) < 0) {
            result[key] = value;
        }
    }
    return result;
}

function undefinedEvent(message) {
    return { errorCode: "EVENTUNDEFINED", errorMsg: message };
}

exports.track = function (params) {
    if (!params._trackType) {
        return undefinedEvent("no _trackType");
    }
    return copy(params);
};

exports.trackMedia = function (params) {
    if (params.errorCode === "EVENTUNDEFINED") {
        return undefinedEvent(params.errorMsg);
    }
    if (!params._mediaAction) {
        return undefinedEvent("no _mediaAction");
    }
    return copy(params);
};

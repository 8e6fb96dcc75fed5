// Google Analytics rules of NLGATracker. A page becomes a screen view ("screenName"); an event or
// a player report becomes an event hit ("category", "action", "label", "value"). What is not
// reported gets an errorCode "EVENTUNDEFINED".

exports.settings = {
    // Video heartbeat ranges, "<from>-<to>,<every>" or "<from>+,<every>", in seconds watched.
    LIVE_DURATION: "1+,300",
    VOD_DURATION: "1+,300",
    TIME_INTERVAL: "REAL_WATCHED_TIME",
    VOD_MILESTONES: "25,50,75,100",
    OVER_SEEK_MILESTONE: "false"
};

function undefinedEvent(message) {
    return { errorCode: "EVENTUNDEFINED", errorMsg: message };
}

function join(parts) {
    var names = [];
    for (var i = 0; i < parts.length; i++) {
        if (parts[i]) {
            names.push(String(parts[i]));
        }
    }
    return names.join(" / ");
}

exports.track = function (params) {
    if (params._trackType === "PAGE") {
        if (!params.pageName) {
            return undefinedEvent("no pageName");
        }
        return { screenName: join([params.pageName, params._trackCategory, params.page_detail]) };
    }
    if (!params._trackCategory) {
        return undefinedEvent("no _trackCategory");
    }
    return {
        category: String(params._trackCategory),
        action: String(params._trackAction || params._trackType),
        label: join([params.name, params.id]),
        value: "0"
    };
};

exports.trackMedia = function (params) {
    if (!params._mediaAction || params.errorCode === "EVENTUNDEFINED") {
        return undefinedEvent("no _mediaAction");
    }
    return {
        category: "video",
        action: String(params._mediaAction),
        label: join([params.name, params.id]),
        value: String(params._pctValue || 0)
    };
};

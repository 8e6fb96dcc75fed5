package com.garlavo.android.tracking.core.param.media;

import com.garlavo.android.tracking.core.bean.EpgInfo;

/**
 * Media params of a channel: live TV, or a window of its past programmes when the DVR start
 * time and duration are set.
 */
public class NLTrackingMediaChannelParams extends NLTrackingMediaParams {

    private static final long serialVersionUID = -2169433683372432386L;

    public NLTrackingMediaChannelParams() {
        super("CHANNEL");
    }

    public NLTrackingMediaChannelParams(String id, String name) {
        this();
        setId(id);
        setName(name);
    }

    public NLTrackingMediaChannelParams setId(String id) {
        put("id", id);
        return this;
    }

    public NLTrackingMediaChannelParams setName(String name) {
        put("name", name);
        return this;
    }

    /**
     * The programme guide, from which each report takes the programme on air at that moment.
     */
    public NLTrackingMediaChannelParams setEpgInfo(EpgInfo epgInfo) {
        putObject("epgList", epgInfo);
        return this;
    }

    public NLTrackingMediaChannelParams setDvrStartTime(String dvrStartTime) {
        put("dvrStartTime", dvrStartTime);
        return this;
    }

    public NLTrackingMediaChannelParams setDvrDuration(String dvrDuration) {
        put("dvrDuration", dvrDuration);
        return this;
    }

    /**
     * The programme (title and local start time) of a DVR window.
     */
    public NLTrackingMediaChannelParams setEpgName(String epgName) {
        put("epgName", epgName);
        return this;
    }

    public NLTrackingMediaChannelParams setEpgShowTime(String epgShowTime) {
        put("epgShowTime", epgShowTime);
        return this;
    }
}

/*
 * Describes a channel to cast: it adds the programme guide show name and time and a description to
 * the base provider, marks it live from the publish point params, and tags the app data with the
 * "channel" params type.
 */
package com.garlavo.android.chromecast.provider;

import android.text.TextUtils;

import java.util.Map;

public class NLCastChannel extends NLCastBase {

    public static final String PARAMS_TYPE = "channel";

    private String epgShowName;

    private String epgShowTime;

    private String description;

    public String getEpgShowName() {
        return epgShowName;
    }

    public void setEpgShowName(String epgShowName) {
        this.epgShowName = epgShowName;
    }

    public String getEpgShowTime() {
        return epgShowTime;
    }

    public void setEpgShowTime(String epgShowTime) {
        this.epgShowTime = epgShowTime;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public NLCastProvider toCastProvider() {
        NLCastProvider params = super.toCastProvider();
        params.setEpgShowName(this.epgShowName);
        params.setEpgShowTime(this.epgShowTime);
        params.setDescription(this.description);

        // Live when the publish point params carry no start time
        Map<String, String> pptParams = params.getPptParams();
        // Live only when publish point params exist and "st" is missing or empty: {"st": ""} is
        // live, {"st": "100"} is not, and a null map never is.
        params.setLive(pptParams != null && TextUtils.isEmpty(pptParams.get("st")));
        // Added after the base method's addAppDataParams call, so the type entry is put in last.
        params.putAppDataParams("paramsType", PARAMS_TYPE);

        return params;
    }

    @Override
    public String toString() {
        return "NLCastChannel{" +
                "epgShowName='" + epgShowName + '\'' +
                ", epgShowTime='" + epgShowTime + '\'' +
                ", description='" + description + '\'' +
                "} " + super.toString();
    }
}

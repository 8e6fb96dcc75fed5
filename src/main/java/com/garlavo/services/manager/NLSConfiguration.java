/*
 * Wraps an ordered map of NLSSetting entries keyed by service id strings and turns it into typed
 * lookups. Each getter fetches one entry through getSetting and falls back to a fixed default when
 * that entry is absent. URL getters then return null, interval getters convert seconds to
 * milliseconds, and flag getters read string params. The map given to the constructor is stored as
 * is and handed out by getSettings, so later changes to it show up here.
 */
package com.garlavo.services.manager;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NLSConfiguration implements Serializable {
    private static final long serialVersionUID = 8643532009973132424L;
    public static final String NL_SERVICE_APP = "nl.service.app";
    public static final String NL_SERVICE_APP_API = "nl.service.app.api";
    public static final String NL_SERVICE_APP_PCM = "nl.service.app.pcm";
    public static final String NL_SERVICE_EPG = "nl.service.epg";
    public static final String NL_APP_SETTINGS = "nl.app.settings";
    public static final String NL_SERVICE_PERSONALIZATION = "nl.service.personalization";
    public static final String NL_SERVICE_INTERVAL = "nl.service.interval";
    public static final String NL_SERVICE_SIGNATUREVALIDATION = "nl.service.signaturevalidation";

    LinkedHashMap<String, NLSSetting> settings;
    List<ConfigurationItem> settingList;

    /**
     * Stores the given map itself. A null map is allowed and makes every lookup behave as if no
     * entry exists.
     */
    public NLSConfiguration(LinkedHashMap<String, NLSSetting> base) {
        settings = base;
    }

    public String getLocServer() {
        NLSSetting setting = getSetting(NL_SERVICE_APP);
        return setting != null ? setting.getUrl() : null;

    }

    public String getApiServer() {
        NLSSetting setting = getSetting(NL_SERVICE_APP_API);
        return setting != null ? setting.getUrl() : null;
    }

    public String getPCMServer() {
        NLSSetting setting = getSetting(NL_SERVICE_APP_PCM);
        return setting != null ? setting.getUrl() : null;
    }

    public String getLocPersonalizationServer() {
        NLSSetting setting = getSetting(NL_SERVICE_PERSONALIZATION);
        return setting != null ? setting.getUrl() : null;
    }

    public String getLocServerSignatureValidation() {
        NLSSetting setting = getSetting(NL_SERVICE_SIGNATUREVALIDATION);
        // Unlike the other URL getters, this one also returns null when the entry exists but is
        // disabled.
        return setting != null && setting.isEnable() ? setting.getUrl() : null;
    }

    public long getAccessTokenInterval() {
        NLSSetting setting = getSetting(NL_SERVICE_INTERVAL);
        // The param is in seconds. A missing or non-numeric accessToken value falls back to 5400,
        // giving 5,400,000 ms, the same result as a missing entry.
        return setting == null ? 5400000L : setting.getIntParam("accessToken", 5400) * 1000L;
    }

    public long getPCMOffset() {
        NLSSetting setting = getSetting(NL_SERVICE_INTERVAL);
        return setting == null ? 10000L : setting.getIntParam("pcmOffset", 10) * 1000L;
    }

    public boolean isUseAdobePassSessionPolling() {
        NLSSetting setting = getSetting(NL_APP_SETTINGS);
        return setting == null ? false : setting.getBooleanParam("adobeSessionPoll");
    }

    public boolean isDebugLog() {
        NLSSetting setting = getSetting(NL_APP_SETTINGS);
        // Without an app settings entry, debug logging defaults to on. Once the entry exists, a
        // missing debugLog param reads as false.
        return setting == null ? true : setting.getBooleanParam("debugLog");
    }

    public Map<String, NLSSetting> getSettings() {
        return settings;
    }

    public NLSSetting getSetting(String nlid) {
        return settings == null || settings.isEmpty() ? null : settings.get(nlid);
    }

}

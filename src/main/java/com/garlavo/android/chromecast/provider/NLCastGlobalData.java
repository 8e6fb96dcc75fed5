/*
 * Holds per-user and per-session values that NLCastBase.toCastProvider copies into each provider
 * it builds, read through the manager's global data provider. Custom data is an optional map
 * created on the first put, and getCustomData returns that map itself or null.
 */
package com.garlavo.android.chromecast.provider;

import java.util.HashMap;

public class NLCastGlobalData {

    private String username;
    private String trackUsername;
    private String userType;
    private String jsessionid;
    private String accessToken;
    private String nldc;

    /**
     * Null until the first putCustomData; the getter returns this map itself, so edits made
     * through it change this object.
     */
    private HashMap<String, Object> customData;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTrackUsername() {
        return trackUsername;
    }

    public void setTrackUsername(String trackUsername) {
        this.trackUsername = trackUsername;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNldc() {
        return nldc;
    }

    public void setNldc(String nldc) {
        this.nldc = nldc;
    }

    public void putCustomData(String key, Object object) {
        // Lazy creation leaves getCustomData returning null when no custom value was ever put.
        if (customData == null) {
            customData = new HashMap<>();
        }

        customData.put(key, object);
    }

    public HashMap<String, Object> getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        // Includes the session id and access token values, with custom data printed under the
        // label customParams.
        return "NLCastGlobalData{" +
                "username='" + username + '\'' +
                ", trackUsername='" + trackUsername + '\'' +
                ", userType='" + userType + '\'' +
                ", jsessionid='" + jsessionid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", nldc='" + nldc + '\'' +
                ", customParams=" + customData +
                '}';
    }
}

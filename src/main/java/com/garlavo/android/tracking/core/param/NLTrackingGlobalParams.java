/*
 * NLTrackingGlobalParams is a params set that, on construction, is filled with device and app
 * details read through NLTrackerUtil from the given Context. Setters for user and account state
 * chain by returning this. Boolean flags are stored as the strings "true" and "false" and read
 * back through getBoolean. appType starts with the value from NLTrackerUtil, and either setAppType
 * overload replaces it.
 */
package com.garlavo.android.tracking.core.param;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.android.tracking.core.tracker.NLTrackerUtil;

public class NLTrackingGlobalParams extends NLTrackingBasicParams {

    public NLTrackingGlobalParams(Context context) {
        super();

        put("_os", NLTrackerUtil.getOsVersion());
        put("_deviceType", NLTrackerUtil.getDeviceType());
        // Each value goes in as returned, even if null. Only _appName below is guarded against
        // empty values.
        put("_clientID", NLTrackerUtil.getClientId(context));
        put("_carrierName", NLTrackerUtil.getPhoneProviderName(context));
        put("_libVersion", "4.1.4");

        put("appVersion", NLTrackerUtil.getAppVersionName(context));
        put("appShortVersion", NLTrackerUtil.getAppVersioCode(context));
        put("appType", NLTrackerUtil.getAppType(context));

        // _appName is added only when non-empty, so the key can be absent. getString then gives
        // null.
        String appname = NLTrackerUtil.getAppName(context);
        if (!TextUtils.isEmpty(appname)) {
            put("_appName", appname);
        }
    }

    /**
     * No Context is consulted. Every entry of the source is copied, including user and flag
     * values.
     */
    public NLTrackingGlobalParams(NLTrackingGlobalParams params) {
        super();
        this.putAll(params);
    }

    public NLTrackingGlobalParams setUserId(String userId) {
        this.put("userId", userId);
        return this;
    }

    public NLTrackingGlobalParams setAppType(AppType appType) {
        // The enum's numeric code is stored as a string, for example FIRE_TV becomes "142". A null
        // appType throws NullPointerException.
        this.put("appType", appType.getType());
        return this;
    }

    public NLTrackingGlobalParams setAppType(String appType) {
        this.put("appType", appType);
        return this;
    }


    public NLTrackingGlobalParams setTrackUsername(String trackUsername) {
        this.put("trackUsername", trackUsername);
        return this;
    }

    public NLTrackingGlobalParams setHasSubscription(boolean hasSubscription) {
        // Storing the text form keeps the value a String, and hasSubscription parses it back.
        this.put("hasSubscription", String.valueOf(hasSubscription));
        return this;
    }

    public NLTrackingGlobalParams setFreeTrail(boolean freeTrail) {
        this.put("isFreeTrail", String.valueOf(freeTrail));
        return this;
    }

    public NLTrackingGlobalParams setIAP(boolean isIAP) {
        this.put("isIAP", String.valueOf(isIAP));
        return this;
    }

    public NLTrackingGlobalParams setMvpdName(boolean mvpdName) {
        // This overload stores a Boolean, so getMvpdName returns "true" or "false" rather than a
        // name.
        this.put("mvpdName", mvpdName);
        return this;
    }

    public NLTrackingGlobalParams setMvpdName(String mvpdName) {
        this.put("mvpdName", mvpdName);
        return this;
    }

    public NLTrackingGlobalParams setVip(boolean isVip) {
        this.put("isVip", String.valueOf(isVip));
        return this;
    }


    public String getUserId() {
        return this.getString("userId");
    }

    public String getAppType() {
        return this.getString("appType");
    }

    public String getTrackUsername() {
        return this.getString("trackUsername");
    }

    public boolean hasSubscription() {
        return this.getBoolean("hasSubscription");
    }

    public boolean isFreeTrail() {
        return this.getBoolean("isFreeTrail");
    }

    public boolean isIAP() {
        return this.getBoolean("isIAP");
    }

    public String getMvpdName() {
        return this.getString("mvpdName");
    }


    public boolean isVip() {
        return this.getBoolean("isVip");
    }


    /**
     * Each constant carries a fixed numeric code, which getType returns in decimal text.
     */
    public static enum AppType {
        ANDROID_PHONE(8),
        ANDROID_TABLET(13),
        KINDLE(14),
        GOOGLE_TV(138),
        FIRE_TV(142);

        int type;

        AppType(int type) {
            this.type = type;
        }

        public String getType() {
            return String.valueOf(this.type);
        }
    }

}

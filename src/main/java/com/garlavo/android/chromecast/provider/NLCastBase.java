/*
 * Holds the descriptive fields of a castable item and turns them into an NLCastProvider for
 * casting. toCastProvider merges three sources: session and user values from the manager's global
 * data, this object's own fields, and the device id from the manager. Subclasses call
 * toCastProvider first and then add their own fields and app data entries on top. Custom data from
 * the global data is added to the provider before this item's custom data.
 */
package com.garlavo.android.chromecast.provider;

import com.garlavo.android.chromecast.NLCast;

import java.util.HashMap;
import java.util.Map;

public abstract class NLCastBase {

    private String id;

    /**
     * Defaults to "video/mp4" until setContentType replaces it; the other fields start null, false
     * or zero.
     */
    private String contentType = "video/mp4";

    private String name;

    private String image;

    private String bigImage;

    private boolean drm;

    private String dateTimeGMT;

    private boolean sessionpoll;

    /**
     * An int, not a boolean; the value is passed to the provider unchanged.
     */
    private int freetrial;

    private boolean highRes;

    private Map<String, String> trackingParams;

    private Map<String, String> publishPointParams;

    private Map<String, String> pptAdParams;

    private Map<String, String> appdataParams;

    private Map<String, Object> customData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public boolean isDrm() {
        return drm;
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    public String getDateTimeGMT() {
        return dateTimeGMT;
    }

    public void setDateTimeGMT(String dateTimeGMT) {
        this.dateTimeGMT = dateTimeGMT;
    }

    public boolean isSessionpoll() {
        return sessionpoll;
    }

    public void setSessionpoll(boolean sessionpoll) {
        this.sessionpoll = sessionpoll;
    }

    public int getFreetrial() {
        return freetrial;
    }

    public void setFreetrial(int freetrial) {
        this.freetrial = freetrial;
    }

    public boolean isHighRes() {
        return highRes;
    }

    public void setHighRes(boolean highRes) {
        this.highRes = highRes;
    }

    @Deprecated
    public void setHr(boolean highRes) {
        setHighRes(highRes);
    }

    public Map<String, String> getTrackingParams() {
        return trackingParams;
    }

    /**
     * Stores the caller's map by reference, not a copy, so later changes to that map are visible
     * through the getter.
     */
    public void setTrackingParams(Map<String, String> trackingParams) {
        this.trackingParams = trackingParams;
    }

    public Map<String, String> getPublishPointParams() {
        return publishPointParams;
    }

    public void setPublishPointParams(Map<String, String> publishPointParams) {
        this.publishPointParams = publishPointParams;
    }

    public Map<String, String> getPptAdParams() {
        return pptAdParams;
    }

    public void setPptAdParams(Map<String, String> pptAdParams) {
        this.pptAdParams = pptAdParams;
    }

    public Map<String, String> getAppdataParams() {
        return appdataParams;
    }

    public void setAppdataParams(Map<String, String> appdataParams) {
        this.appdataParams = appdataParams;
    }

    /**
     * Returns null both when no custom data map exists yet and when the key is missing or mapped
     * to null.
     */
    public Object getCustomData(String key) {
        return customData == null ? null : customData.get(key);
    }

    /**
     * Replaces the whole map by reference, so a later putCustomData writes into the map the caller
     * passed in.
     */
    public void setCustomData(Map<String, Object> customData) {
        this.customData = customData;
    }

    public void putCustomData(String key, Object data) {
        // Created lazily, so an item that never calls this keeps a null map, which getCustomData
        // treats as empty.
        if (customData == null) {
            customData = new HashMap<>();
        }

        customData.put(key, data);
    }

    /**
     * Builds a new provider on each call with nothing cached, so changes to this item or to the
     * global data appear in the next result.
     */
    public NLCastProvider toCastProvider() {
        NLCastProvider params = new NLCastProvider();

        // The manager's global data provider must return non-null data here, since its getters are
        // called on it directly.
        NLCastGlobalData globalData = NLCast.getManager().getGlobalDataProvider().getGlobalData();
        params.setJsessionId(globalData.getJsessionid());
        params.setNldc(globalData.getNldc());
        // The username and track username become the provider's uid and tuid.
        params.setUid(globalData.getUsername());
        params.setTuid(globalData.getTrackUsername());
        params.setAccessToken(globalData.getAccessToken());
        params.setUserType(globalData.getUserType());
        params.addCustomData(globalData.getCustomData());

        params.setContentId(this.id);
        // The device id comes from the manager, not from this item.
        params.setDeviceId(NLCast.getManager().getDeviceId());
        params.setContentType(this.contentType);

        params.setName(this.name);
        params.setImage(this.image);
        params.setDrm(this.drm);

        params.setBigImage(this.bigImage);
        params.setDateTimeGMT(this.dateTimeGMT);
        params.setFreetrial(this.freetrial);
        params.setSessionpoll(this.sessionpoll);
        params.setHighRes(this.highRes);

        params.setTrackingParams(this.trackingParams);
        // publishPointParams becomes the provider's ppt params, which NLCastChannel reads back
        // through getPptParams; app data and custom data below go through add methods instead of
        // setters.
        params.setPptParams(this.publishPointParams);
        params.setPptAdParams(this.pptAdParams);
        params.addAppDataParams(this.appdataParams);
        params.addCustomData(this.customData);

        return params;
    }

    @Override
    public String toString() {
        // Prints customData under the label customParams.
        return "NLCastBase{" +
                "id='" + id + '\'' +
                ", contentType='" + contentType + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", bigImage='" + bigImage + '\'' +
                ", dateTimeGMT='" + dateTimeGMT + '\'' +
                ", sessionpoll=" + sessionpoll +
                ", freetrial=" + freetrial +
                ", highRes=" + highRes +
                ", trackingParams=" + trackingParams +
                ", publishPointParams=" + publishPointParams +
                ", pptAdParams=" + pptAdParams +
                ", appdataParams=" + appdataParams +
                ", customParams=" + customData +
                '}';
    }
}

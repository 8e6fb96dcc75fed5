/*
 * Holds the fields of a Cast media request and turns them into a MediaInfo, or back again. The
 * content id, device fields and type tag sit in an "appdata" JSON object, team fields in "data",
 * and most flags and strings at the top level of customData. Title, subtitle and images live in
 * MediaMetadata. The "ppt", "pptad" and "tracking" maps are kept as separate objects and written
 * into customData only when buildCustomData runs. The same state can be turned into a typed
 * NLCastProgram, NLCastGame or NLCastChannel, or passed through a Parcel.
 */
package com.garlavo.android.chromecast.provider;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.garlavo.android.chromecast.utils.CastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * The information provider that helps create the mediaInfo for the request
 */
public class NLCastProvider implements Parcelable {
    /**
     * Fully qualified class name of this provider, exposed as a constant string key.
     */
    public static final String KEY = NLCastProvider.class.getName();

    /**
     * Receives the title from setName, the subtitle from setDescription, and the image list from
     * updateImages; the image at index 0 is the small image and the one at index 1 is the big
     * image.
     */
    private final MediaMetadata metadata;

    /**
     * customData is the top-level payload; data and appData are nested objects that
     * buildCustomData stores under "data" and "appdata". They are final, but the Parcel
     * constructor can set them to null when it reads the "-1" marker.
     */
    private final JSONObject customData, data, appData;

    /**
     * Kept apart from customData and copied into it by buildCustomData; the setters replace each
     * object wholesale, and a null map becomes an empty object.
     */
    private JSONObject pptParams, pptAdParams, trackingParams;

    private boolean live;

    /**
     * Default MIME type, used until setContentType or the MediaInfo constructor replaces it.
     */
    private String contentType = "video/mp4";

    /**
     * A new provider has an empty customData and no content id; appData starts with deviceType
     * "Android".
     */
    public NLCastProvider() {
        metadata = new MediaMetadata();
        customData = new JSONObject();
        data = new JSONObject();
        appData = new JSONObject();
        putValue(appData, "deviceType", "Android");
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: metadata, the six JSON
     * strings, the live byte, then contentType.
     */
    protected NLCastProvider(Parcel in) {
        metadata = in.readParcelable(MediaMetadata.class.getClassLoader());

        customData = readJsonObject(in);
        data = readJsonObject(in);
        appData = readJsonObject(in);
        pptParams = readJsonObject(in);
        pptAdParams = readJsonObject(in);
        trackingParams = readJsonObject(in);

        // One byte stores the flag: 0x01 for true, 0x00 for false.
        live = in.readByte() != 0x00;
        contentType = in.readString();
    }

    /**
     * Rebuilds editable state from a received MediaInfo; the metadata and customData are copied,
     * so later setters do not change the caller's object.
     */
    public NLCastProvider(MediaInfo mediaInfo) {
        this.metadata = copyMetadata(mediaInfo.getMetadata());
        this.customData = copyJson(mediaInfo.getCustomData());

        // Each nested object is copied a second time, so it is separate from the entry inside
        // customData until buildCustomData writes it back; a missing key gives an empty object.
        pptParams = getNestedObject(customData, "ppt");
        data = getNestedObject(customData, "data");
        appData = getNestedObject(customData, "appdata");
        pptAdParams = getNestedObject(customData, "pptad");
        trackingParams = getNestedObject(customData, "tracking");

        // Only stream type 2 counts as live; any other value, including buffered, reads as not
        // live.
        setLive(2 == mediaInfo.getStreamType());
        setContentType(mediaInfo.getContentType());
    }

    /**
     * Calls buildCustomData, so building a MediaInfo also writes the current nested objects into
     * customData itself.
     */
    public MediaInfo getMediaInfo() {
        final MediaInfo.Builder builder = new MediaInfo.Builder(getContentId());
        builder.setMetadata(metadata);
        builder.setCustomData(buildCustomData());
        builder.setStreamType(live ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setContentType(contentType);

        return builder.build();
    }

    /**
     * Writes into the shared customData object instead of a copy; a null nested object removes its
     * key, because putValue treats a null value as a delete.
     */
    protected JSONObject buildCustomData() {
        putValue(customData, "ppt", pptParams);
        putValue(customData, "data", data);
        putValue(customData, "appdata", appData);
        putValue(customData, "pptad", pptAdParams);
        putValue(customData, "tracking", trackingParams);
        return customData;
    }

    /**
     * The cast fails with ClassCastException if a non-String "id" was stored through
     * putAppDataParams.
     */
    public String getContentId() {
        return (String) getValue(appData, "id");
    }

    public void setContentId(String contentId) {
        putValue(appData, "id", contentId);
    }

    public void setDeviceId(String deviceId) {
        putValue(appData, "deviceId", deviceId);
    }

    public String getDeviceId() {
        // Returns null when the key is missing, unlike the getCustomString getters, which return
        // an empty string.
        return getStringOrNull(appData, "deviceId");
    }

    public String getName() {
        return getCustomString("name");
    }

    public void setName(String name) {
        // A null name removes the "name" key but leaves the previous title in metadata.
        putCustomData("name", name);
        if (name != null) metadata.putString(MediaMetadata.KEY_TITLE, name);
    }

    public String getDescription() {
        return getCustomString("description");
    }

    public void setDescription(String description) {
        putCustomData("description", description);
        if (description != null) metadata.putString(MediaMetadata.KEY_SUBTITLE, description);
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public String getUserType() {
        return getCustomString("userType");
    }

    public void setUserType(String userType) {
        putCustomData("userType", userType);
    }

    public String getEpgShowName() {
        return getCustomString("epgShowName");
    }

    public void setEpgShowName(String epgShowName) {
        putCustomData("epgShowName", epgShowName);
    }

    public String getEpgShowTime() {
        return getCustomString("epgShowTime");
    }

    public void setEpgShowTime(String epgShowTime) {
        putCustomData("epgShowTime", epgShowTime);
    }

    public String getJsessionId() {
        return getCustomString("jsessionid");
    }

    public void setJsessionId(String jsessionId) {
        putCustomData("jsessionid", jsessionId);
    }

    public boolean isSessionpoll() {
        return getCustomBoolean("sessionpoll");
    }

    public void setSessionpoll(boolean sessionpoll) {
        putCustomData("sessionpoll", sessionpoll);
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isCc608() {
        return getCustomBoolean("cc608");
    }

    public void setCc608(boolean cc608) {
        putCustomData("cc608", cc608);
    }

    public boolean isHighRes() {
        return getCustomBoolean("highRes");
    }

    public void setHighRes(boolean highRes) {
        putCustomData("highRes", highRes);
    }

    public String getAccessToken() {
        return getCustomString("accessToken");
    }

    public void setAccessToken(String accessToken) {
        putCustomData("accessToken", accessToken);
    }

    public String getPublishPoint() {
        return getCustomString("publishPoint");
    }

    @Deprecated
    public void setPublishPoint(String publishPoint) {
        putCustomData("publishPoint", publishPoint);
    }

    public String getUid() {
        return getCustomString("uid");
    }

    public void setUid(String uid) {
        putCustomData("uid", uid);
    }

    public String getTuid() {
        return getCustomString("tuid");
    }

    public void setTuid(String tuid) {
        putCustomData("tuid", tuid);
    }

    public String getNldc() {
        return getCustomString("nldc");
    }

    public void setNldc(String nldc) {
        putCustomData("nldc", nldc);
    }

    public boolean isGame() {
        return getCustomBoolean("isGame");
    }

    public void setGame(boolean isGame) {
        putCustomData("isGame", isGame);
    }

    /**
     * Unboxing cast. It returns 0 when freetrial was never set, and throws
     * ClassCastException if a non-Integer was stored. populateBase calls this, so toProgram,
     * toGame and toChannel fail the same way.
     */
    public int getFreetrial() {
        final Object freetrial = getCustomData("freetrial");
        return null == freetrial ? 0 : (Integer) freetrial;
    }

    public void setFreetrial(int freetrial) {
        putCustomData("freetrial", freetrial);
    }

    public String getDeviceType() {
        return getStringOrNull(appData, "deviceType");
    }

    public void setDateTimeGMT(String dateTimeGMT) {
        putCustomData("dateTimeGMT", dateTimeGMT);
    }

    public String getDateTimeGMT() {
        return getCustomString("dateTimeGMT");
    }

    /**
     * Rebuilds the image list from scratch: the small image from customData always goes at index
     * 0, even as an empty Uri when unset, and the big image goes at index 1 only when it is
     * non-null.
     */
    private void updateImages(String bigImageUrl) {
        metadata.clearImages();
        final String image = getImage();
        metadata.addImage(new WebImage(Uri.parse(null == image ? "" : image)));
        if (null != bigImageUrl) {
            metadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
        }
    }

    /**
     * The current big image is read before updateImages clears the list; without that step,
     * setting the small image would drop the big one.
     */
    public void setImage(String image) {
        putCustomData("image", image);
        final String bigImage = getBigImage();
        updateImages(bigImage);
    }

    public String getImage() {
        return getCustomString("image");
    }

    public void setDrm(boolean isDrm) {
        putCustomData("drm", isDrm);
    }

    public boolean isDrm() {
        return getCustomBoolean("drm");
    }

    /**
     * The big image is stored only in metadata, never in customData, so getBigImage reads it back
     * from image slot 1.
     */
    public void setBigImage(String bigImage) {
        updateImages(bigImage);
    }

    /**
     * Returns null when there are fewer than two images. For example, after setImage("a") with no
     * big image the list holds one entry, so the result is null.
     */
    public String getBigImage() {
        final List<WebImage> images = metadata.getImages();
        final String imageUrl;
        if (images.size() >= 2) {
            final WebImage image = images.get(1);
            final Uri uri = image == null ? null : image.getUrl();
            imageUrl = uri == null ? null : uri.toString();
        } else {
            imageUrl = null;
        }
        return imageUrl;
    }

    public void setSportHomeFirst(boolean sportHomeFirst) {
        putCustomData("sportHomeFirst", sportHomeFirst);
    }

    public boolean isSportHomeFirst() {
        return getCustomBoolean("sportHomeFirst");
    }

    public Map<String, String> getPptParams() {
        return toStringMap(pptParams);
    }

    public void setPptParams(Map<String, String> pptParams) {
        // new JSONObject(Map) copies the entries, so later changes to the caller's map do not
        // reach this object.
        this.pptParams = null == pptParams ? new JSONObject() : new JSONObject(pptParams);
    }

    public Map<String, String> getPptAdParams() {
        return toStringMap(pptAdParams);
    }

    public void setPptAdParams(Map<String, String> pptAdParams) {
        this.pptAdParams = null == pptAdParams ? new JSONObject() : new JSONObject(pptAdParams);
    }

    public Map<String, String> getTrackingParams() {
        return toStringMap(trackingParams);
    }

    public void setTrackingParams(Map<String, String> trackingParams) {
        this.trackingParams = null == trackingParams ? new JSONObject() : new JSONObject(trackingParams);
    }

    public Map<String, String> getAppDataParams() {
        return toStringMap(appData);
    }

    /**
     * Each entry goes through putValue, so a null value deletes that key from appData instead of
     * storing a null.
     */
    public void addAppDataParams(Map<String, String> paramsMap) {
        putAllValues(appData, paramsMap);
    }

    public void putAppDataParams(String key, Object value) {
        putValue(appData, key, value);
    }

    public void addCustomData(Map<String, Object> data) {
        putAllValues(customData, data);
    }

    public void putCustomData(String key, Object value) {
        putValue(customData, key, value);
    }

    public Object getCustomData(String key) {
        return getValue(customData, key);
    }

    /**
     * optString returns "" rather than null for a missing key, so every getter built on this
     * yields "" when unset. It still returns null when customData is null, as after a Parcel that
     * held "-1".
     */
    public String getCustomString(String key) {
        return null == customData || null == key ? null : customData.optString(key);
    }

    /**
     * optBoolean gives false when the key is missing, so an unset flag reads the same as false.
     */
    public boolean getCustomBoolean(String key) {
        return null == customData || null == key ? false : customData.optBoolean(key);
    }


    public String getHomeTeamId() {
        return getStringOrNull(data, "homeTeamId");
    }

    public void setHomeTeamId(String homeTeamId) {
        putValue(data, "homeTeamId", homeTeamId);
    }

    public String getHomeTeamName() {
        return getStringOrNull(data, "homeTeamName");
    }

    public void setHomeTeamName(String homeTeamName) {
        putValue(data, "homeTeamName", homeTeamName);
    }

    public String getHomeTeamLogo() {
        return getStringOrNull(data, "homeTeamLogo");
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        putValue(data, "homeTeamLogo", homeTeamLogo);
    }

    public String getAwayTeamId() {
        return getStringOrNull(data, "awayTeamId");
    }

    public void setAwayTeamId(String awayTeamId) {
        putValue(data, "awayTeamId", awayTeamId);
    }

    public String getAwayTeamName() {
        return getStringOrNull(data, "awayTeamName");
    }

    public void setAwayTeamName(String awayTeamName) {
        putValue(data, "awayTeamName", awayTeamName);
    }

    public String getAwayTeamLogo() {
        return getStringOrNull(data, "awayTeamLogo");
    }

    public void setAwayTeamLogo(String awayTeamLogo) {
        putValue(data, "awayTeamLogo", awayTeamLogo);
    }

    /**
     * Copies only the title, subtitle and images; any other metadata keys are dropped. The
     * WebImage objects themselves are shared with the source list.
     */
    private static MediaMetadata copyMetadata(MediaMetadata metadata) {
        final MediaMetadata newMetadata = new MediaMetadata();
        List<WebImage> images = null;
        if (null != metadata) {
            newMetadata.putString(MediaMetadata.KEY_TITLE, metadata.getString(MediaMetadata.KEY_TITLE));
            newMetadata.putString(MediaMetadata.KEY_SUBTITLE, metadata.getString(MediaMetadata.KEY_SUBTITLE));
            images = metadata.getImages();
        }
        if (null != images) {
            for (WebImage image : images) {
                newMetadata.addImage(image);
            }
        }
        return newMetadata;
    }

    /**
     * optJSONObject returns null for a missing or non-object value, which copyJson turns into an
     * empty object.
     */
    private static JSONObject getNestedObject(JSONObject object, String key) {
        return null == object || null == key ? new JSONObject() : copyJson(object.optJSONObject(key));
    }

    /**
     * A deep copy made by serialising to text and parsing again; on parse failure the stack trace
     * is printed and an empty object is returned.
     */
    private static JSONObject copyJson(JSONObject object) {
        if (null != object) {
            try {
                return new JSONObject(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * Passing null as the fallback makes a missing key return null instead of "".
     */
    private static String getStringOrNull(JSONObject data, String key) {
        return null == data || null == key ? null : data.optString(key, null);
    }

    private static Object getValue(JSONObject data, String key) {
        return null == data || null == key ? null : data.opt(key);
    }

    /**
     * Does nothing when data or key is null. A JSONException from putOpt, for instance on a
     * non-finite number, is printed and the value is skipped.
     */
    private static void putValue(JSONObject data, String key, Object value) {
        if (null != data && null != key) {
            // A null value deletes the key, so clearing a field removes it from the sent JSON
            // instead of storing JSON null.
            if (null == value) {
                data.remove(key);
            } else {
                try {
                    data.putOpt(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void putAllValues(JSONObject data, Map<String, ? extends Object> paramsMap) {
        if (null != data && null != paramsMap) {
            for (Map.Entry<String, ? extends Object> entry : paramsMap.entrySet()) {
                putValue(data, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Every value is read with optString, so a non-string value such as a number or nested object
     * is stored as its string form; a null object gives a null map, not an empty one.
     */
    private static Map<String, String> toStringMap(JSONObject data) {
        final Map<String, String> map = null == data ? null : new HashMap<String, String>();
        if (null != map) {
            String key;
            for (Iterator<String> i = data.keys(); i.hasNext(); ) {
                key = i.next();
                map.put(key, data.optString(key, null));
            }
        }
        return map;
    }

    /**
     * Values are taken as they are, so nested JSON objects stay JSONObject instances in the map.
     */
    private static Map<String, Object> toObjectMap(JSONObject data) {
        final Map<String, Object> map = null == data ? null : new HashMap<String, Object>();
        if (null != map) {
            String key;
            for (Iterator<String> i = data.keys(); i.hasNext(); ) {
                key = i.next();
                map.put(key, data.opt(key));
            }
        }
        return map;
    }

    /**
     * Returns null unless appData's "paramsType" is exactly "program"; toGame and toChannel follow
     * the same rule with "game" and "channel".
     */
    public NLCastProgram toProgram() {
        NLCastProgram meta = null;
        if ("program".equals(getStringOrNull(appData, "paramsType"))) {
            meta = new NLCastProgram();
            populateBase(meta);
            meta.setDescription(getDescription());
            // liveState is read from appData as a string, and CastUtil.parseInt converts it for
            // the program.
            meta.setLiveState(CastUtil.parseInt(getStringOrNull(appData, "liveState")));
        }
        return meta;
    }

    public NLCastGame toGame() {
        NLCastGame meta = null;
        if ("game".equals(getStringOrNull(appData, "paramsType"))) {
            meta = new NLCastGame();
            populateBase(meta);
            meta.setGame(isGame());
            meta.setAwayTeamId(getAwayTeamId());
            meta.setAwayTeamName(getAwayTeamName());
            meta.setAwayTeamLogo(getAwayTeamLogo());
            meta.setHomeTeamId(getHomeTeamId());
            meta.setHomeTeamName(getHomeTeamName());
            meta.setHomeTeamLogo(getHomeTeamLogo());
            meta.setSportHomeFirst(isSportHomeFirst());
            meta.setGameState(CastUtil.parseInt(getStringOrNull(appData, "gameState")));
        }
        return meta;
    }

    public NLCastChannel toChannel() {
        NLCastChannel meta = null;
        if ("channel".equals(getStringOrNull(appData, "paramsType"))) {
            meta = new NLCastChannel();
            populateBase(meta);
            meta.setEpgShowName(getEpgShowName());
            meta.setEpgShowTime(getEpgShowTime());
            meta.setDescription(getDescription());
        }
        return meta;
    }

    /**
     * Copies the fields that every typed result shares and returns the same instance, so each
     * to-method can go on to set its own fields.
     */
    private <T extends NLCastBase> T populateBase(T meta) {
        meta.setId(getContentId());
        meta.setContentType(getContentType());
        meta.setName(getName());

        meta.setHighRes(isHighRes());
        meta.setImage(getImage());
        meta.setBigImage(getBigImage());

        meta.setDateTimeGMT(getDateTimeGMT());
        meta.setFreetrial(getFreetrial());
        meta.setSessionpoll(isSessionpoll());
        meta.setTrackingParams(getTrackingParams());
        meta.setPublishPointParams(getPptParams());
        meta.setPptAdParams(getPptAdParams());
        // Hands over a map of the whole top-level customData, including any nested objects written
        // there by an earlier buildCustomData call.
        meta.setCustomData(toObjectMap(customData));
        return meta;
    }

    @Override
    public String toString() {
        return "NLCastProvider{" +
                "metadata=" + metadata +
                ", customData=" + customData +
                ", data=" + data +
                ", appdata=" + appData +
                ", ppt=" + pptParams +
                ", pptAd=" + pptAdParams +
                ", tracking=" + trackingParams +
                ", live=" + live +
                ", contentType='" + contentType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order here is the contract that the Parcel constructor reads back step by step.
        dest.writeParcelable(metadata, flags);

        // A null object is written as the text "-1", which readJsonObject turns back into null.
        dest.writeString(null == customData ? "-1" : customData.toString());
        dest.writeString(null == data ? "-1" : data.toString());
        dest.writeString(null == appData ? "-1" : appData.toString());
        dest.writeString(null == pptParams ? "-1" : pptParams.toString());
        dest.writeString(null == pptAdParams ? "-1" : pptAdParams.toString());
        dest.writeString(null == trackingParams ? "-1" : trackingParams.toString());

        dest.writeByte((byte) (live ? 0x01 : 0x00));

        dest.writeString(contentType);
    }

    /**
     * Android uses this creator to rebuild providers from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<NLCastProvider> CREATOR = new Parcelable.Creator<NLCastProvider>() {
        @Override
        public NLCastProvider createFromParcel(Parcel in) {
            return new NLCastProvider(in);
        }

        @Override
        public NLCastProvider[] newArray(int size) {
            return new NLCastProvider[size];
        }
    };

    /**
     * Returns null for the "-1" marker, and also when the text fails to parse (the stack trace is
     * printed).
     */
    private JSONObject readJsonObject(Parcel in) {
        final String string = in.readString();
        JSONObject object = null;
        try {
            object = "-1".equals(string) ? null : new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}

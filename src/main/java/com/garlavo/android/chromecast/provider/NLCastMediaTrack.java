/*
 * Holds one media track's details read from a JSON object: codecs, MIME type, language, name,
 * role, an enabled flag and a list of bitrates. Every field is filled once in the constructor, and
 * only getters are exposed afterwards. A null object leaves every field at its Java default.
 */
package com.garlavo.android.chromecast.provider;

import org.json.JSONArray;
import org.json.JSONObject;

public class NLCastMediaTrack {

    private String codecs;
    private String mimeType;
    private String language;
    private String name;
    private String role;
    private boolean enabled;
    private int[] bitrates;

    /**
     * With a non-null object, a missing string key becomes an empty string through optString and a
     * missing enabled key becomes false, so callers may see either null or empty strings.
     */
    public NLCastMediaTrack(JSONObject jsonObject) {
        if (jsonObject != null) {
            codecs = jsonObject.optString("codecs");
            mimeType = jsonObject.optString("mimeType");
            language = jsonObject.optString("language");
            name = jsonObject.optString("name");
            role = jsonObject.optString("role");
            enabled = jsonObject.optBoolean("enabled");
            bitrates = parseBitrates(jsonObject, "bitrates");
        }
    }

    public String getCodecs() {
        return codecs;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns the internal array itself, so writes by the caller change this track's data.
     */
    public int[] getBitrates() {
        return bitrates;
    }

    /**
     * Returns null for a missing, non-array or empty entry, never a zero-length array; entries
     * that are not numbers read as 0, so [800000, "x"] yields {800000, 0}.
     */
    private int[] parseBitrates(JSONObject json, String key) {
        if (json != null && key != null) {
            JSONArray jsonArray = json.optJSONArray(key);
            if (jsonArray != null && jsonArray.length() > 0) {
                int[] bitrates = new int[jsonArray.length()];
                for (int i = 0; i < bitrates.length; i++) {
                    bitrates[i] = jsonArray.optInt(i);
                }
                return bitrates;
            }
        }
        return null;
    }
}

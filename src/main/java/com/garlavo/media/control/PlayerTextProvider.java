/*
 * Resolves player UI text by key. An app-wide TextProvider set with setDefault is asked first, and
 * when it is absent or returns empty text, the key's built-in Android string resource is used. The
 * keys are the public NL_ constants, each mapped to a resource id in a static table filled at
 * class load.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.garlavo.media.R;

public class PlayerTextProvider {

    public static final String NL_LOADING = "nl.player.loading";
    public static final String NL_LIVE = "nl.player.live";
    public static final String NL_MESSAGE = "nl.player.message";
    public static final String NL_ERROR = "nl.player.error";
    public static final String NL_RETRY = "nl.player.retry";
    public static final String NL_CONNECTION = "nl.player.connection";
    public static final String NL_ADVERTISEMENTSTOP = "nl.player.advertisementstop";
    public static final String NL_SELECTORBITRATEAUTO = "nl.player.selectorbitrateauto";
    public static final String NL_SELECTORBITRATESUFFIX = "nl.player.selectorbitratesuffix";
    public static final String NL_SELECTORAUDIOSTREAMTITLEFORMAT = "nl.player.selectoraudiostreamtitleformat";
    public static final String NL_SEEKGROUPSEPARATOR = "nl.player.seekgroupseparator";
    public static final String NL_VISITADVERTISER = "nl.player.visitadvertiser";
    public static final String NL_SUBTITLESOFF = "nl.player.subtitlesoff";
    public static final String NL_CLOSEDCAPTIONNAME = "nl.player.closedcaptionname";

    /**
     * Lets an app override any player string; returning null or empty text for a key falls back to
     * the built-in resource.
     */
    public interface TextProvider {
        String getString(String textKey);
    }

    /**
     * Shared by every lookup in the process; null until setDefault is called.
     */
    private static TextProvider textProvider;
    private static ArrayMap<String, Integer> stringResourceIds = new ArrayMap<>();

    static {
        stringResourceIds.put(NL_LOADING, R.string.M_LOADING);
        stringResourceIds.put(NL_LIVE, R.string.M_LIVE);
        stringResourceIds.put(NL_MESSAGE, R.string.M_MESSAGE);
        stringResourceIds.put(NL_ERROR, R.string.M_ERROR);
        stringResourceIds.put(NL_RETRY, R.string.M_RETRY);
        stringResourceIds.put(NL_CONNECTION, R.string.M_CONNECTION);
        stringResourceIds.put(NL_ADVERTISEMENTSTOP, R.string.M_ADVERTISEMENT_STOP);
        stringResourceIds.put(NL_SELECTORBITRATEAUTO, R.string.M_SELECTOR_BITRATE_AUTO);
        stringResourceIds.put(NL_SELECTORBITRATESUFFIX, R.string.M_SELECTOR_BITRATE_SUFFIX);
        stringResourceIds.put(NL_SELECTORAUDIOSTREAMTITLEFORMAT, R.string.M_SELECTOR_AUDIO_STREAM_TITLE_FORMAT);
        stringResourceIds.put(NL_SEEKGROUPSEPARATOR, R.string.M_SEEK_GROUP_SEPARATOR);
        stringResourceIds.put(NL_VISITADVERTISER, R.string.M_AD_STITCHER_SEE_MORE);
        stringResourceIds.put(NL_SUBTITLESOFF, R.string.M_CC_SUBTITLES_OFF);
        stringResourceIds.put(NL_CLOSEDCAPTIONNAME, R.string.M_CLOSEDCAPTION_NAME);
    }

    public static String getString(Context context, String textKey) {
        return getString(context.getResources(), textKey);
    }

    public static String getString(Resources resources, String textKey) {
        String text = null;
        if (textProvider != null) {
            text = textProvider.getString(textKey);
        }
        // An unknown key with no provider text yields null, since only the mapped keys have a
        // resource fallback.
        if (TextUtils.isEmpty(text)) {
            Integer resId = stringResourceIds.get(textKey);
            if (resId != null) {
                text = resources.getString(resId);
            }
        }
        return text;
    }

    /**
     * Passing null removes the override, so every lookup uses resources again.
     */
    public static void setDefault(TextProvider provider) {
        textProvider = provider;
    }
}

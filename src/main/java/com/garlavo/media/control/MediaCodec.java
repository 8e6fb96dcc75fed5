/*
 * Exposes NeuPlayer's codec and device blacklists through static helpers. The array and collection
 * forms loop over the single-name form, and the model form forwards only when both strings are
 * non-empty.
 */
package com.garlavo.media.control;

import android.text.TextUtils;

import com.garlavo.media.core.NeuPlayer;

import java.util.Collection;

public final class MediaCodec {

    private MediaCodec() {
    }

    public static void addOMXBlacklist(final String codecName) {
        NeuPlayer.addOMXBlacklist(codecName);
    }

    /**
     * A null array is skipped, and each element, null included, is passed on as it is.
     */
    public static void addOMXBlacklist(final String[] codecNames) {
        if (codecNames != null) {
            for (String codecName : codecNames) {
                addOMXBlacklist(codecName);
            }
        }
    }

    /**
     * A null collection is skipped, and elements are passed on in iteration order.
     */
    public static void addOMXBlacklist(final Collection<String> codecNames) {
        if (codecNames != null) {
            for (String codecName : codecNames) {
                addOMXBlacklist(codecName);
            }
        }
    }

    public static void addModelBlacklist(final String manufacturer, final String model) {
        // TextUtils.isEmpty treats null as empty, so a null or zero-length manufacturer or model
        // is dropped without notice.
        if (!TextUtils.isEmpty(manufacturer) && !TextUtils.isEmpty(model)) {
            NeuPlayer.addModelBlacklist(manufacturer, model);
        }
    }

}

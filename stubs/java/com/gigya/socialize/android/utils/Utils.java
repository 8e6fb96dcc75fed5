// Stand-in for com.gigya.socialize.android.utils.Utils of the Gigya sign-in SDK (not served by any
// registry): the two byte/text conversions GSEncryptedPrefs stores its wrapped key with (Base64).
package com.gigya.socialize.android.utils;

import android.util.Base64;

public class Utils {

    public static String bytesToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] stringToBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}

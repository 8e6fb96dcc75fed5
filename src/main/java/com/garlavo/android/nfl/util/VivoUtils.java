/*
 * Reports whether the mobile network is in use. It returns true only when the active network is
 * available and the mobile network info is connected or connecting. It returns false whenever the
 * connectivity service, the active network or the mobile network info is missing.
 */
package com.garlavo.android.nfl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VivoUtils {
    public static boolean isGPRSState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        if (cm.getActiveNetworkInfo() == null) return false;
        boolean isAvailable = cm.getActiveNetworkInfo().isAvailable();
        boolean isGprsState = false;
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo == null) return false;
        NetworkInfo.State state = mobileInfo.getState();
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            isGprsState = true;
        }

        boolean result = isAvailable && isGprsState;
        return result;
    }
}

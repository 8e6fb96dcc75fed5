package com.garlavo.android.nlwidgetkit.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Cellular economy mode: while it is on and the device uses mobile data, the kit's image requests
 * marked for the low-bandwidth check are not sent.
 */
public class LowBandwidthHelper {

    private volatile boolean cellularEconomyMode;

    public static LowBandwidthHelper getInstance() {
        return ClassHolder.instance;
    }

    public void setCelluarEconomyMode(boolean enabled) {
        cellularEconomyMode = enabled;
    }

    /**
     * @return true when economy mode is on and the active network is a mobile one
     */
    public boolean isInLowBandwidth(Context context) {
        if (!cellularEconomyMode || context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static class ClassHolder {
        private static final LowBandwidthHelper instance = new LowBandwidthHelper();
    }
}

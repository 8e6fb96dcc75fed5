/*
 * Returns a polling interval in milliseconds from the group's configured seconds, then from the
 * "default" group, then 5 minutes (300000 ms); a non-numeric value throws NumberFormatException
 * from Long.valueOf.
 */
package com.garlavo.android.nfl.util;

import android.text.TextUtils;

import com.garlavo.engine.application.manager.ConfigurationManager;

public class IntervalUtil {
    public static long getInterval(String group) {
        String param = ConfigurationManager.NLConfigurations.getParam("nl.service.interval", group);
        if (TextUtils.isEmpty(param)) {
            param = ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "default");
        }
        long interval = 5 * 60 * 1000L;
        if (!TextUtils.isEmpty(param)) {
            interval = Long.valueOf(param) * 1000L;
        }

        return interval;
    }
}

/*
 * Builds an ordered list of localized name/value rows describing the app build, device, carrier
 * and, when a configuration flag allows, location details. The constructor fills the list in one
 * pass, calling the private helpers for carrier, location and provider status, and getAppInfo
 * hands the finished list out. Each row is an immutable AppInfoItem.
 */
package com.garlavo.app.core.assist;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations.NLLocalization;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {

    private ArrayList<AppInfoItem> items;
    private Context context;
    private String resolvedLocation = "";
    private String airshipChannelId = "";

    /**
     * Rows are added in display order. If the package lookup fails, the version and build-number
     * rows are skipped and the remaining rows still follow.
     */
    public AppInfo(Context context, String resolvedLocation, String airshipChannelId) {
        this.context = context;
        this.resolvedLocation = resolvedLocation;
        this.airshipChannelId = airshipChannelId;
        this.items = new ArrayList<AppInfoItem>();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            addItem(NLLocalization.getString("nl.ui.infoversion"), packageInfo.versionName);
            addItem(NLLocalization.getString("nl.ui.infobuildnumber"), String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The player version is a fixed literal, not read from the installed package.
        addItem(NLLocalization.getString("nl.ui.infoplayerversion"), "7.0223  (17.0704-1)");
        addItem(NLLocalization.getString("nl.ui.infodeviceid"), DeviceUtil.getDeviceId(context));
        addItem(NLLocalization.getString("nl.ui.infohardwaremodel"), android.os.Build.MODEL);
        addItem(NLLocalization.getString("nl.ui.infomanufacturer"), android.os.Build.MANUFACTURER);
        addItem(NLLocalization.getString("nl.ui.infosystemver"), "android_" + android.os.Build.VERSION.RELEASE);
        addItem(NLLocalization.getString("nl.ui.infocarrier"), getCarrierName(context));
        // The location, resolved location, device token and location-service rows appear only when
        // the "advInfo" parameter of "nl.app.info" parses as true.
        if (ParseUtil.parseBoolean(NLConfigurations.getParam("nl.app.info", "advInfo"))) {
            addItem(NLLocalization.getString("nl.ui.infolocation"), getLocation(context));
            addItem(NLLocalization.getString("nl.ui.inforlocation"), resolvedLocation);
            addItem(NLLocalization.getString("nl.ui.infodevicetoken"), airshipChannelId);
            // getLocationStatus returns 0 only when at least one enabled provider is not the
            // passive one, so "passive only" or "none" both show as false.
            boolean isLocationEnabled = getLocationStatus(context) == 0;
            addItem(NLLocalization.getString("nl.ui.infolocationservice"), isLocationEnabled ? NLLocalization.getString("nl.ui.true") : NLLocalization.getString("nl.ui.false"));
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by this object.
     */
    public List<AppInfoItem> getAppInfo() {
        return items;
    }

    /**
     * Falls back to an empty string when the telephony service is unavailable.
     */
    private String getCarrierName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            return telephonyManager.getNetworkOperatorName();
        }
        return "";
    }

    /**
     * Returns an empty string when neither location permission is granted or when any location
     * call throws, and null when a provider is found but has no last known fix.
     */
    private String getLocation(Context context) {
        if(ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // An empty Criteria with enabledOnly false lets any provider be chosen, including
                // a disabled one, whose last known location may then be null.
                String locationProvider = locationManager.getBestProvider(new Criteria(), false);
                Location location = locationManager.getLastKnownLocation(locationProvider);
                if (null != location) {
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    int latitudeDot = latitude.indexOf(".");
                    int longitudeDot = longitude.indexOf(".");
                    // substring(0, latitudeDot + 5) keeps the digits before the dot, the dot and
                    // four decimals.
                    if (latitudeDot > -1 && latitude.length() > latitudeDot + 5) {
                        // For example, 37.7749295 has its dot at index 2 and length 10, which is
                        // more than 7, so it becomes "37.7749"; a shorter value such as 37.77 is
                        // kept as is.
                        latitude = latitude.substring(0, latitudeDot + 5);
                    }
                    if (latitudeDot > -1 && longitude.length() > longitudeDot + 5) {
                        longitude = longitude.substring(0, longitudeDot + 5);
                    }
                    return latitude + ", " + longitude;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns 2 when no provider is enabled, the list is null or a call throws; 1 when the passive
     * provider is the only enabled one; 0 otherwise. For example, enabled providers "passive" and
     * "gps" give size 2 and thus 0.
     */
    private int getLocationStatus(Context context) {
        int result = 2;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> list = lm.getProviders(true);

            if (list != null) {
                int size = list.size();
                if (size > 0) {
                    if (size == 1 && list.contains(LocationManager.PASSIVE_PROVIDER)) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void addItem(String name, String value) {
        this.items.add(new AppInfoItem(name, value));
    }

    /**
     * Immutable pair of a localized label and its display value.
     */
    public static class AppInfoItem {

        private String name;
        private String value;

        public AppInfoItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

    }

}

/*
 * Collects a fixed list of label/value rows describing the installed app, the device and its
 * carrier, with each label looked up through NLLocalization. The constructor does all the work: it
 * reads package info, build constants, telephony and config helpers, and appends each row through
 * addAppInfoToList in display order. Location, resolved location, channel id and location-service
 * rows are appended only when the nl.app.info/advInfo configuration parses as true. Those rows use
 * the permission-checked getLocation and the provider count from getLocationServicesStatus.
 * getAppInfo then hands back the list that was built.
 */
package com.garlavo.android.nfl.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.assists.helper.PCConfigHelper;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations.NLLocalization;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {

    /**
     * Codes returned by getLocationServicesStatus; the constructor only tests for ENABLED, so
     * passive-only and disabled both show as the false label.
     */
    private static final int LOCATION_SERVICES_STATUS_ENABLED = 0;
    private static final int LOCATION_SERVICES_STATUS_PASSIVE_ONLY = 1;
    private static final int LOCATION_SERVICES_STATUS_DISABLED = 2;

    private String mResolvedLocation = "";
    private String mChannelId = "";
    private Context mContext;
    /**
     * Filled only in the constructor, in call order; getAppInfo returns this same list, so a
     * caller that edits it changes the rows every later caller sees.
     */
    private ArrayList<AppInfoItem> mAppInfoList;

    public AppInfo(Context context, String resolvedLocation, String airshipChannelId) {
        this.mContext = context;
        this.mResolvedLocation = resolvedLocation;
        this.mChannelId = airshipChannelId;

        mAppInfoList = new ArrayList<AppInfoItem>();
        final PackageManager packageManager = context.getPackageManager();
        // If the package lookup fails, the version and build rows are left out entirely and the
        // trace is printed. The remaining rows are still added, so the list comes out two rows
        // shorter.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                                                                    PackageManager.GET_ACTIVITIES);
            addAppInfoToList(NLLocalization.getString("nl.ui.infoversion"),
                             packageInfo.versionName);
            // versionCode is an int, so it is turned into text, e.g. 42 becomes "42".
            addAppInfoToList(NLLocalization.getString("nl.ui.infobuildnumber"),
                             String.valueOf(packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        addAppInfoToList(NLLocalization.getString("nl.ui.infoplayerversion"), "7.0922  (18.9.5)");
        addAppInfoToList(NLLocalization.getString("nl.ui.infodeviceid"), DeviceUtil.getDeviceId(context));
        addAppInfoToList(NLLocalization.getString("nl.ui.infohardwaremodel"), Build.MODEL);
        addAppInfoToList(NLLocalization.getString("nl.ui.infomanufacturer"), Build.MANUFACTURER);
        // A release of "9" shows as "android_9".
        addAppInfoToList(NLLocalization.getString("nl.ui.infosystemver"), "android_"+Build.VERSION.RELEASE);
        addAppInfoToList(NLLocalization.getString("nl.ui.infocarrier"), getNetworkOperatorName(context));
        addAppInfoToList(NLLocalization.getString("nl.ui.infocarriercode"), IapManager.getDefault().getCarrierCode());
        addAppInfoToList(NLLocalization.getString("nl.p.settings.appinfo.countrycode"), PCConfigHelper.getInstance().getCountryCode());
        if(ParseUtil.parseBoolean(NLConfigurations.getParam("nl.app.info", "advInfo"))) {
            addAppInfoToList(NLLocalization.getString("nl.ui.infolocation"), getLocation(context));
            addAppInfoToList(NLLocalization.getString("nl.ui.inforlocation"), mResolvedLocation);
            addAppInfoToList(NLLocalization.getString("nl.ui.infodevicetoken"), mChannelId);
            boolean locationEnabled = getLocationServicesStatus(context) == LOCATION_SERVICES_STATUS_ENABLED;
            addAppInfoToList(NLLocalization.getString("nl.ui.infolocationservice"), locationEnabled ?
                    NLLocalization.getString("nl.ui.true") : NLLocalization.getString("nl.ui.false"));
        }
    }
    /**
     * Yields an empty string when the telephony service is unavailable, so the carrier row still
     * appears.
     */
    private String getNetworkOperatorName(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
           return telephonyManager.getNetworkOperatorName();
        } else {
            return "";
        }

    }
    public List<AppInfoItem> getAppInfo() {
        return mAppInfoList;
    }

    /**
     * Returns an empty string when neither fine nor coarse permission is granted or when the
     * lookup throws. Returns null when the chosen provider has no last known fix, and otherwise
     * "latitude, longitude" cut to at most four decimals.
     */
    private String getLocation(Context context) {

        // without any location permission the last known location cannot be read
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        Location location = null;

        try {
            LocationManager manager = (LocationManager) context.getSystemService
                    (Context.LOCATION_SERVICE);

            // With an empty Criteria and enabledOnly false, any provider may be picked, even a
            // disabled one; only its cached last fix is read, and no fresh fix is requested.
            String locationProvider = manager.getBestProvider(new Criteria(), false);
            location = manager.getLastKnownLocation(locationProvider);
            String latitude = "";
            String longitude = "";
            if (location != null) {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());

                // Digits are cut, not rounded: "37.774929" has its dot at 2 and its length 9
                // exceeds 7, so substring(0, 7) gives "37.7749"; likewise "-122.419416" becomes
                // "-122.4194".
                int latIndex = latitude.indexOf(".");
                int lonIndex = longitude.indexOf(".");

                if (latIndex > -1){
                    if (latitude.length() > latIndex + 5){
                        latitude = latitude.substring(0, (latIndex + 5));
                    }
                }
                if (latIndex > -1){
                    if (longitude.length() > lonIndex + 5){
                        longitude = longitude.substring(0, (lonIndex + 5));
                    }
                }

                return latitude + ", " + longitude;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Counts enabled providers: none, a null list or an exception gives DISABLED, and exactly one
     * provider that is the passive one gives PASSIVE_ONLY. Anything else, e.g. passive plus gps,
     * gives ENABLED.
     */
    private int getLocationServicesStatus(Context context) {
        try {
            LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

            final List<String> providers = lm.getProviders(true);
            if (providers != null) {
                final int size = providers.size();
                if (size > 0) {
                    // passive location provider is always considered to be enabled
                    if (size == 1 && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                        return LOCATION_SERVICES_STATUS_PASSIVE_ONLY;
                    }
                    return LOCATION_SERVICES_STATUS_ENABLED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LOCATION_SERVICES_STATUS_DISABLED;
    }
    private void addAppInfoToList(String name, String value) {
        mAppInfoList.add(new AppInfoItem(name, value));
    }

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

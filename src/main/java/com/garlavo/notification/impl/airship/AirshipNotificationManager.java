/*
 * Holds the single app-wide manager for the Airship notification implementation and adds
 * Airship-specific helpers around it. init stores the config for later checks, runs the base init
 * and then saves a flag that hasInt reads back. The base class gets its INotification from a
 * factory that builds an AirshipNotification, and getDefault exposes that object to other classes
 * such as the push receiver. The remaining methods check Google Play services and handle the
 * location permission flow, turning on Airship location updates once either location permission is
 * granted.
 */
package com.garlavo.notification.impl.airship;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garlavo.notification.BaseNotificationManager;
import com.garlavo.notification.INotification;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.impl.NotificationImplementerFactory;
import com.garlavo.notification.impl.airship.utils.AirshipLogger;
import com.garlavo.notification.impl.airship.utils.AirshipUtil;
import com.garlavo.notification.utils.ILog;
import com.garlavo.notification.utils.ShareUtil;
import com.urbanairship.UAirship;

/**
 * NotificationManager for Airship.
 *
 */
public class AirshipNotificationManager extends BaseNotificationManager {

    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new AirshipLogger("AirshipNotificationManager");
        }

        return logger;
    }

    /**
     * Implementer factory for Airship.
     *
     */
    public static class AirshipImplementerFactory implements NotificationImplementerFactory {
        private final INotification notification;

        /**
         * Each factory builds its own AirshipNotification, and getNotificationFactory returns a
         * new factory on every call.
         */
        public AirshipImplementerFactory() {
            notification = new AirshipNotification();
        }

        @Override
        public INotification getINotification() {
            return notification;
        }
    }

    private static AirshipNotificationManager instance;
    // 运行时权限检测
    private static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    // 是否已经初始化
    private static final String S_SHARE_KEY_HAS_INIT = "AirshipNotificationManager.S_SHARE_KEY_HAS_INIT";
    private NotificationConfig config;

    /**
     * Creates the single instance lazily on first use; the private constructor stops other classes
     * from making more.
     */
    public static AirshipNotificationManager getInstance() {
        if (instance == null) {
            instance = new AirshipNotificationManager();
            getLogger().info("Create new instance:{}", instance);
        }

        return instance;
    }

    /**
     * Reads the flag written at the end of init; it is false until init has run once.
     */
    public static boolean hasInt(Context appContext) {
        return ShareUtil.getBoolean(appContext, S_SHARE_KEY_HAS_INIT, false);
    }

    /**
     * 构造函数
     */
    private AirshipNotificationManager() {

    }

    @Override
    public void init(Context appContext, NotificationConfig config, INotification.OnInitFinishedListener listener) {
        this.config = config;

        super.init(appContext, config, listener);

        // Written only after the base init has returned.
        ShareUtil.putBoolean(appContext, S_SHARE_KEY_HAS_INIT, true);
    }

    /**
     * Check if Google Play Services is available.
     *
     * @param context a {@link Activity}
     * @return {@code true} if notifications are not configured or disabled, else whether Google Play Services is available
     */
    public boolean checkGooglePlayServices(Activity context) {
        // Returns true at once when there is no config or notifications are disabled, so Play
        // services are checked only when push is in use.
        return null == config
                || !config.isEnabled()
                || AirshipUtil.checkGooglePlayServices(context, config.isForceUpdatePlayService());
    }

    public static INotification getDefault() {
        return getInstance().getNotification();
    }

    public void handlePermissionsResult(Context activity) {
        // Does nothing unless at least one location permission has been granted.
        if (checkLocationPermission(activity)) {
            UAirship.shared().getLocationManager().setLocationUpdatesEnabled(true);
            UAirship.shared().getLocationManager().setBackgroundLocationAllowed(true);
        }
    }

    public boolean needLocationPermission() {
        return null != config && config.isLocationUpdatesEnabled();
    }

    /**
     * SDK23 的权限验证
     */
    public boolean checkLocationPermission(Context context) {
        // Either coarse or fine location counts as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermissions(final Activity activity, final int requestCode) {
        // If the user has already denied fine location, a non-cancellable explanation dialog is
        // shown first. Its button then makes the same request with the same request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showPermissionCheckDialog(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, requestCode);
        }
    }

    public void showPermissionCheckDialog(final Activity activity, final int requestCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false).
                setTitle(R.string.LOCATION_TITLE_PERMISSION_CHECK)
                .setMessage(R.string.LOCATION_MESSAGE_PERMISSION_CHECK)
                .setPositiveButton(R.string.BUTTON_NEXT, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, requestCode);
                    }
                });
        builder.create().show();
    }

    @Override
    protected NotificationImplementerFactory getNotificationFactory() {
        return new AirshipImplementerFactory();
    }
}

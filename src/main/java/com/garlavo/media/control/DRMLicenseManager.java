/*
 * Process-wide entry point for offline DRM licenses, created once by init and returned by
 * getInstance. acquireDRMLicense validates the request, then has OfflineLicenseHelper download a
 * license through a WidevineMediaDrmCallback that posts provisioning and key requests over HTTP.
 * The key set id it yields is stored in DRMLicenseDBHelper under the request's data source with
 * its query string removed. Callers then link that source to a downloaded file with
 * setDownloadFile and afterwards address the license only by that file path when activating,
 * querying or deleting it.
 */
package com.garlavo.media.control;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlavo.media.core.OfflineLicenseHelper;
import com.garlavo.media.core.Util;
import com.garlavo.media.core.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class DRMLicenseManager {

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static DRMLicenseManager instance = null;

    /**
     * Only the first call creates the instance; later calls, whatever their context, change
     * nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DRMLicenseManager(context);
        }
    }

    public static DRMLicenseManager getInstance() {
        return instance;
    }

    private Context context;
    private DRMLicenseDBHelper dbHelper;

    private DRMLicenseManager(Context context) {
        // Keeping the application context means the singleton does not hold on to the caller's
        // context, such as an Activity.
        this.context = context.getApplicationContext();
        dbHelper = new DRMLicenseDBHelper(this.context);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported through onError, with no
     * exception: API level below JELLY_BEAN_MR2, then empty data source, license server and token.
     * A null listener drops these errors silently. Past the checks, a failed player library init
     * throws IllegalStateException instead.
     */
    public void acquireDRMLicense(Context context, MediaRequest request, final OnAcquireLicenseListener listener) {
        // The query string is removed so the database key matches the one setDownloadFile later
        // computes from the same URL.
        final String dataSource = stripQueryString(request.getDataSource());
        String licenseServer = request.getDRMLicenseServer();
        String token = request.getDRMToken();
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (listener != null)
                listener.onError("DRM is not supported");
        } else if (TextUtils.isEmpty(dataSource)) {
            if (listener != null)
                listener.onError("Data Source is empty");
        } else if (TextUtils.isEmpty(licenseServer)) {
            if (listener != null)
                listener.onError("License Server is empty");
        } else if (TextUtils.isEmpty(token)) {
            if (listener != null)
                listener.onError("Action Token is empty");
        } else {
            if (!MediaPlayerManager.initPlayerLibrary(context.getApplicationContext())) {
                throw new IllegalStateException("Failed to init player library.");
            }
            final OfflineLicenseHelper loader = new OfflineLicenseHelper();
            final WidevineMediaDrmCallback callback = new WidevineMediaDrmCallback(licenseServer, token, listener);
            loader.setMediaDrmCallback(callback);
            loader.setDrmLicenseListener(new OfflineLicenseHelper.offlineDrmLicenseListener() {
                @Override
                public void onDrmLicenseLoaded(byte[] keysetID) {
                    // The key set id is kept as a String built from its bytes; readers turn it
                    // back into bytes with getBytes.
                    final String keysetIdStr = new String(keysetID);
                    if (!TextUtils.isEmpty(keysetIdStr)) {
                        // The row is stored before onAcquired fires, so the listener can call
                        // setDownloadFile right away and find the URL row present.
                        dbHelper.insertLicense(dataSource, keysetIdStr);
                        if (listener != null)
                            listener.onAcquired(keysetIdStr);
                    } else {
                        if (listener != null)
                            listener.onError("KeySet Id is empty.");
                    }
                }

                @Override
                public void onDrmKeysRestored() {
                }

                @Override
                public void onDrmKeysRemoved() {
                }

                @Override
                public void onDrmLicenseError(String error) {
                    if (listener != null)
                        listener.onError(error);
                }
            });
            // Starts the download; results arrive through the license listener set above and, on
            // HTTP failure, through the callback's reportError.
            loader.downloadLicense();
        }
    }

    /**
     * Performs the HTTP exchanges MediaDrm needs; when a request yields null, the error is posted
     * to the listener and the null is still returned.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private class WidevineMediaDrmCallback implements MediaDrmCallback {

        private Handler mainHandler = new Handler(Looper.getMainLooper());
        private String licenseServer;
        private String token;
        private OnAcquireLicenseListener listener;

        public WidevineMediaDrmCallback(String licenseServer, String token, OnAcquireLicenseListener listener) {
            this.licenseServer = licenseServer;
            this.token = token;
            this.listener = listener;
        }

        @Override
        public byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException {
            // The provisioning payload goes into the URL as a signedRequest parameter, and the
            // POST carries no body or headers.
            String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
            StringBuilder sb = new StringBuilder();
            byte[] variable = Util.executePost(url, null, null, sb);
            if (variable == null) {
                reportError(sb);
            }
            return variable;
        }

        @Override
        public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // The same token is sent as both the Authorization and CustomData headers, and the key
            // request bytes form the POST body.
            headers.put("Authorization", token);
            headers.put("CustomData", token);

            StringBuilder sb = new StringBuilder();
            byte[] variable = Util.executePost(licenseServer, request.getData(), headers, sb);
            if (variable == null) {
                reportError(sb);
            }
            return variable;
        }

        /**
         * Delivers the failure on the main looper, then clears the builder.
         */
        private void reportError(StringBuilder message) {
            final String error = errorMessage(message);
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
            message.setLength(0);
        }

        /**
         * Falls back to a generic message when the builder holds no text.
         */
        private String errorMessage(StringBuilder message) {
            String error = message.toString();
            if (TextUtils.isEmpty(error)) {
                error = "Request DRM License Error";
            }
            return error;
        }

    }

    /**
     * Strips the query string the same way acquireDRMLicense did so the URL matches the stored
     * row; empty arguments make the helper do nothing.
     */
    public void setDownloadFile(String sourceFile, String downloadFile) {
        sourceFile = stripQueryString(sourceFile);
        dbHelper.setOfflinePath(sourceFile, downloadFile);
    }

    public void deleteLicense(String downloadFile) {
        if (!TextUtils.isEmpty(downloadFile))
            dbHelper.deleteLicense(downloadFile);
    }

    /**
     * Returns null for an empty path, otherwise whatever the helper finds, which is also null when
     * no usable record exists.
     */
    public LicenseDetails queryLicenseDetails(String offlineFile) {
        if (TextUtils.isEmpty(offlineFile)) {
            return null;
        } else {
            return dbHelper.queryLicenseDetails(offlineFile);
        }
    }

    /**
     * An empty path gives null, while a path with no stored key set id gives an empty array, so
     * callers can tell the two cases apart.
     */
    public byte[] queryLicenseKeySetId(String offlineFile) {
        if (TextUtils.isEmpty(offlineFile)) {
            return null;
        } else {
            String keysetIdStr = dbHelper.queryKeySetId(offlineFile);
            if (!TextUtils.isEmpty(keysetIdStr))
                return keysetIdStr.getBytes();
            else
                return new byte[0];
        }
    }

    /**
     * Records the current time as the first activation; the helper ignores an empty path and
     * updates only rows not yet activated.
     */
    public void activeLicense(String offlineFile) {
        dbHelper.updateActivationTime(offlineFile, System.currentTimeMillis());
    }

    /**
     * Cuts at the first '?', e.g. "video.mpd?t=1" becomes "video.mpd". An index of 0 is left
     * alone, so a string starting with '?' is kept whole; empty input gives null.
     */
    private String stripQueryString(String sourceFile) {
        if (TextUtils.isEmpty(sourceFile)) {
            return null;
        } else {
            int index = sourceFile.indexOf("?");
            if (index > 0) {
                sourceFile = sourceFile.substring(0, index);
            }
            return sourceFile;
        }
    }

    /**
     * Receives the key set id string on success or a message on failure.
     */
    public interface OnAcquireLicenseListener {
        void onAcquired(String keysetIdStr);

        void onError(String message);
    }

}

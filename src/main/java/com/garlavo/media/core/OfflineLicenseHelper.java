/*
 * Fetches or queries offline Widevine licenses through a StreamingDrmSessionManager.
 * downloadLicense and getLicenseDurationRemainingSec each create a background handler thread and
 * the session manager on first use and reuse them afterwards. Each call then sets a mode and opens
 * a session with fixed init data. Session events arrive through the EventListener methods, which
 * pass them on to the registered listener. The manager is built once with whatever
 * MediaDrmCallback is set at that moment, so setMediaDrmCallback has to come first.
 */
package com.garlavo.media.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Base64;
import android.util.Pair;

import com.garlavo.media.core.drm.DrmInitData;
import com.garlavo.media.core.drm.MediaDrmCallback;
import com.garlavo.media.core.drm.StreamingDrmSessionManager;
import com.garlavo.media.core.drm.UnsupportedDrmException;

public class OfflineLicenseHelper implements StreamingDrmSessionManager.EventListener {
    private MediaDrmCallback mDrmCallback = null;
    private StreamingDrmSessionManager mDrmSessionManager = null;

    private HandlerThread mHandlerThread = null;
    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so the helper
     * must be created on a thread that has one, and events are posted there.
     */
    private Handler mHandler = new Handler();

    private offlineDrmLicenseListener mOfflineDrmLicenseListener = null;

    @Override
    public void onDrmKeysLoaded(byte[] keySetId) {
        if (mOfflineDrmLicenseListener != null)
            mOfflineDrmLicenseListener.onDrmLicenseLoaded(keySetId);
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        if (mOfflineDrmLicenseListener != null)
            mOfflineDrmLicenseListener.onDrmLicenseError(e.toString());
    }

    @Override
    public void onDrmKeysRemoved() {
        if (mOfflineDrmLicenseListener != null)
            mOfflineDrmLicenseListener.onDrmKeysRemoved();
    }

    @Override
    public void onDrmKeysRestored() {
        if (mOfflineDrmLicenseListener != null)
            mOfflineDrmLicenseListener.onDrmKeysRestored();
    }

    public interface offlineDrmLicenseListener {
        void onDrmLicenseLoaded(byte[] keySetId);
        void onDrmLicenseError(final String error);
        void onDrmKeysRemoved();
        void onDrmKeysRestored();
    }

    public OfflineLicenseHelper() {}

    public void setDrmLicenseListener(offlineDrmLicenseListener listener) {
        mOfflineDrmLicenseListener = listener;
    }

    public void setMediaDrmCallback(MediaDrmCallback drmCallback) {
        mDrmCallback = drmCallback;
    }

    public void downloadLicense() {
        if (mHandlerThread == null) {
            mHandlerThread = new PriorityHandlerThread("OfflineLicenseHelper",
                    Process.THREAD_PRIORITY_AUDIO);
            mHandlerThread.start();
        }

        if (mDrmSessionManager == null) {
            try {
                // On failure the error goes to the listener and the manager stays null, so the
                // next call tries again.
                mDrmSessionManager = StreamingDrmSessionManager.newWidevineInstance(
                        mHandlerThread.getLooper(), mDrmCallback, null, mHandler, this);
            } catch (UnsupportedDrmException e) {
                e.printStackTrace();
                onDrmSessionManagerError(e);
                return;
            }
        }

        // Mode 2 is set with no key set id, unlike the duration query, which passes one.
        mDrmSessionManager.setMode(2,
            null);

        String pssh = "CAESEIwY+OijG5CQ1Tq3zCiertU=";
        // The fixed base64 string is decoded with flag 0, which is Base64.DEFAULT, and registered
        // under the Widevine UUID as "video/mp4" init data.
        DrmInitData.SchemeInitData initData = new DrmInitData.SchemeInitData("video/mp4", Base64.decode(pssh, 0));
        DrmInitData.Mapped mappedInitData = new DrmInitData.Mapped();
        mappedInitData.put(StreamingDrmSessionManager.WIDEVINE_UUID, initData);

        mDrmSessionManager.open(mappedInitData);
    }

    // Currently a no-op.
    public void releaseLicense(byte[] offlineLicenseKeySetId) {}

    /**
     * A null key set id returns (0, 0) without touching DRM. Otherwise the method opens a session
     * in mode 1 for that key set and returns the manager's pair.
     */
    public Pair<Long, Long> getLicenseDurationRemainingSec(byte[] offlineLicenseKeySetId) {
        Pair<Long, Long> pair;

        if (offlineLicenseKeySetId == null) {
            pair = Pair.create(0L, 0L);
        } else {
            if (mHandlerThread == null) {
                mHandlerThread = new PriorityHandlerThread("OfflineLicenseHelper",
                        Process.THREAD_PRIORITY_AUDIO);
                mHandlerThread.start();
            }

            if (mDrmSessionManager == null) {
                try {
                    mDrmSessionManager = StreamingDrmSessionManager.newWidevineInstance(
                            mHandlerThread.getLooper(), mDrmCallback, null, mHandler, this);
                } catch (UnsupportedDrmException e) {
                    e.printStackTrace();
                    onDrmSessionManagerError(e);
                    // Creation failure is reported to the listener and also returned as (0, 0).
                    return Pair.create(0L, 0L);
                }
            }

            mDrmSessionManager.setMode(1,
                    offlineLicenseKeySetId);

            String pssh = "CAESEIwY+OijG5CQ1Tq3zCiertU=";
            DrmInitData.SchemeInitData initData = new DrmInitData.SchemeInitData("video/mp4", Base64.decode(pssh, 0));
            DrmInitData.Mapped mappedInitData = new DrmInitData.Mapped();
            mappedInitData.put(StreamingDrmSessionManager.WIDEVINE_UUID, initData);

            mDrmSessionManager.open(mappedInitData);

            pair = Pair.create(0L, 0L);
            // Read right after open returns, whatever the manager holds at that moment.
            pair = mDrmSessionManager.getLicenseDurationRemainingSec();
        }

        return pair;
    }
}

/*
 * Runs one MediaDrm session through three stages: open() opens the session (or first runs a
 * provisioning round trip), afterSessionOpened() picks the key step for the current mode, and the
 * key response is fed back to the DRM. Requests are built on the calling thread, executed through
 * the callback on the request looper, and their responses or failures are handed to the event
 * handler before being applied. The fields state, sessionId and mediaCrypto are shared by all
 * stages. Any failure moves state to STATE_ERROR, and the state checks in onProvisionResponse and
 * onKeyResponse then drop late responses. setMode must be called before open(), because open()
 * reads the mode once.
 */
package com.garlavo.media.core.drm;

import android.annotation.TargetApi;
import android.media.MediaCrypto;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One MediaDrm session for one scheme. Provisioning and key requests go through the
 * MediaDrmCallback on the looper given at creation; events reach the listener on the event
 * handler. The mode set before open() says what the session is for: playback keys, restoring
 * stored offline keys to read their remaining durations, or downloading offline keys.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StreamingDrmSessionManager {

    /**
     * Scheme id that newWidevineInstance passes in; the constructor checks it against the device
     * before creating MediaDrm.
     */
    public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    /** Streaming keys for playback. */
    public static final int MODE_PLAYBACK = 0;
    /** Restore the offline keys of a key set id; the remaining durations can then be read. */
    public static final int MODE_QUERY = 1;
    /** Request offline keys; their key set id is reported through onDrmKeysLoaded. */
    public static final int MODE_DOWNLOAD = 2;
    /** Release the offline keys of a key set id. */
    public static final int MODE_RELEASE = 3;

    /**
     * Only STATE_OPENED and STATE_OPENED_WITH_KEYS accept key responses, and only
     * STATE_OPENED_WITH_KEYS lets durations be read. STATE_ERROR is set by onError and is never
     * left.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_OPENING = 2;
    public static final int STATE_OPENED = 3;
    public static final int STATE_OPENED_WITH_KEYS = 4;

    /**
     * Keys looked up in the map returned by queryKeyStatus; their values are parsed as whole
     * seconds by parseSeconds.
     */
    private static final String PROPERTY_LICENSE_DURATION = "LicenseDurationRemaining";
    private static final String PROPERTY_PLAYBACK_DURATION = "PlaybackDurationRemaining";

    public interface EventListener {
        void onDrmKeysLoaded(byte[] keySetId);

        void onDrmSessionManagerError(Exception e);

        void onDrmKeysRemoved();

        void onDrmKeysRestored();
    }

    /**
     * @param optionalKeyRequestParameters may be null.
     */
    public static StreamingDrmSessionManager newWidevineInstance(Looper playbackLooper, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener)
            throws UnsupportedDrmException {
        return new StreamingDrmSessionManager(WIDEVINE_UUID, playbackLooper, callback,
                optionalKeyRequestParameters, eventHandler, eventListener);
    }

    private final UUID uuid;
    private final MediaDrm mediaDrm;
    private final MediaDrmCallback callback;
    private final HashMap<String, String> optionalKeyRequestParameters;
    private final Handler requestHandler;
    private final Handler eventHandler;
    private final EventListener eventListener;

    /**
     * Stays MODE_PLAYBACK when setMode is never called, so open() then requests streaming keys.
     */
    private int mode = MODE_PLAYBACK;
    private byte[] offlineKeySetId;
    private int state = STATE_CLOSED;
    /**
     * Counts calls to open(); only the call that brings it to 1 does any work.
     */
    private int openCount;
    private byte[] sessionId;
    private MediaCrypto mediaCrypto;
    private DrmInitData.SchemeInitData schemeInitData;

    public StreamingDrmSessionManager(UUID uuid, Looper playbackLooper, MediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener)
            throws UnsupportedDrmException {
        // Checking support first means an unsupported scheme is reported as
        // REASON_UNSUPPORTED_SCHEME, not as a failed MediaDrm construction.
        if (!MediaDrm.isCryptoSchemeSupported(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        try {
            mediaDrm = new MediaDrm(uuid);
        } catch (Exception e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e);
        }
        this.uuid = uuid;
        this.callback = callback;
        this.optionalKeyRequestParameters = optionalKeyRequestParameters;
        // Built on playbackLooper, so the possibly blocking callback requests run on that looper's
        // thread and not on the caller's.
        this.requestHandler = new Handler(playbackLooper);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /**
     * Must be set before open(); keySetId is needed by MODE_QUERY and MODE_RELEASE.
     */
    public void setMode(int mode, byte[] keySetId) {
        this.mode = mode;
        this.offlineKeySetId = keySetId;
    }

    /**
     * Set once the session is open; decoders configure their codec with it.
     */
    public MediaCrypto getMediaCrypto() {
        return mediaCrypto;
    }

    /**
     * Opens the session. Restoring keys (MODE_QUERY) completes before this returns; key and
     * provisioning requests run on the request looper. Further calls do nothing.
     */
    public void open(DrmInitData drmInitData) {
        if (++openCount != 1) {
            return;
        }
        state = STATE_OPENING;
        schemeInitData = drmInitData != null ? drmInitData.get(uuid) : null;
        // MODE_QUERY and MODE_RELEASE work from the stored key set id, so they go on without
        // scheme init data, even when drmInitData is null.
        if (schemeInitData == null && (mode == MODE_PLAYBACK || mode == MODE_DOWNLOAD)) {
            onError(new IllegalStateException("Media does not support the DRM scheme."));
            return;
        }
        openSession(true);
    }


    /**
     * Seconds of licence and of playback left on the restored or loaded keys. Both are 0 when no
     * session holds keys or the DRM does not report them, so an unknown licence counts as
     * expired.
     */
    public Pair<Long, Long> getLicenseDurationRemainingSec() {
        // Also returns zeros after an error, because onError moves state away from
        // STATE_OPENED_WITH_KEYS.
        if (sessionId == null || state != STATE_OPENED_WITH_KEYS) {
            return Pair.create(0L, 0L);
        }
        Map<String, String> status;
        try {
            status = mediaDrm.queryKeyStatus(sessionId);
        } catch (Exception e) {
            return Pair.create(0L, 0L);
        }
        return Pair.create(parseSeconds(status.get(PROPERTY_LICENSE_DURATION)),
                parseSeconds(status.get(PROPERTY_PLAYBACK_DURATION)));
    }

    /**
     * For example, "3600" gives 3600 and " 42 " gives 42 after trimming. A negative "-5" is
     * clamped to 0, and null or "abc" give 0.
     */
    private static long parseSeconds(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return Math.max(Long.parseLong(value.trim()), 0L);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private void openSession(boolean allowProvisioning) {
        try {
            // The session id must exist before MediaCrypto, which is built from it. STATE_OPENED
            // is set before afterSessionOpened because onKeyResponse drops responses in any
            // earlier state.
            sessionId = mediaDrm.openSession();
            mediaCrypto = new MediaCrypto(uuid, sessionId);
            state = STATE_OPENED;
            afterSessionOpened();
        } catch (NotProvisionedException e) {
            // Only open() passes true. After provisioning, openSession(false) runs again, so a
            // second NotProvisionedException becomes an error instead of another provisioning
            // loop.
            if (allowProvisioning) {
                postProvisionRequest();
            } else {
                onError(e);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    private void afterSessionOpened() {
        switch (mode) {
            case MODE_QUERY:
                if (offlineKeySetId == null) {
                    onError(new IllegalStateException("No key set id to restore."));
                    return;
                }
                try {
                    // Runs on the thread that called open(), so the restored keys,
                    // STATE_OPENED_WITH_KEYS and readable durations are in place when open()
                    // returns.
                    mediaDrm.restoreKeys(sessionId, offlineKeySetId);
                    state = STATE_OPENED_WITH_KEYS;
                    postEvent(new Runnable() {
                        @Override
                        public void run() {
                            eventListener.onDrmKeysRestored();
                        }
                    });
                } catch (Exception e) {
                    onError(e);
                }
                break;
            case MODE_RELEASE:
                if (offlineKeySetId == null) {
                    onError(new IllegalStateException("No key set id to release."));
                    return;
                }
                // The release request's scope is the key set id, not the session id; onKeyResponse
                // hands that same scope to provideKeyResponse.
                postKeyRequest(offlineKeySetId, MediaDrm.KEY_TYPE_RELEASE);
                break;
            case MODE_DOWNLOAD:
                // The key set id that provideKeyResponse returns for these offline keys reaches
                // the listener through onDrmKeysLoaded.
                postKeyRequest(sessionId, MediaDrm.KEY_TYPE_OFFLINE);
                break;
            default:
                postKeyRequest(sessionId, MediaDrm.KEY_TYPE_STREAMING);
                break;
        }
    }

    private void postProvisionRequest() {
        // The request is fetched on the calling thread; only its execution through the callback
        // moves to the request looper.
        final MediaDrm.ProvisionRequest request = mediaDrm.getProvisionRequest();
        requestHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] response = callback.executeProvisionRequest(uuid, request);
                    runOnEvents(new Runnable() {
                        @Override
                        public void run() {
                            onProvisionResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    runOnEvents(new Runnable() {
                        @Override
                        public void run() {
                            onError(e);
                        }
                    });
                }
            }
        });
    }

    private void onProvisionResponse(byte[] response) {
        // Drops the response if an error already ended the opening.
        if (state != STATE_OPENING) {
            return;
        }
        if (response == null) {
            onError(new IllegalStateException("Provisioning failed."));
            return;
        }
        try {
            mediaDrm.provideProvisionResponse(response);
        } catch (Exception e) {
            onError(e);
            return;
        }
        openSession(false);
    }

    private void postKeyRequest(byte[] scope, int keyType) {
        final MediaDrm.KeyRequest request;
        try {
            // In MODE_QUERY and MODE_RELEASE the stream may offer no init data, so null data and
            // mime type are passed through.
            byte[] initData = schemeInitData != null ? schemeInitData.data : null;
            String mimeType = schemeInitData != null ? schemeInitData.mimeType : null;
            request = mediaDrm.getKeyRequest(scope, initData, mimeType, keyType, optionalKeyRequestParameters);
        } catch (Exception e) {
            onError(e);
            return;
        }
        // The type and scope are captured so the response is applied with the same values its
        // request was built from.
        final int requestType = keyType;
        final byte[] requestScope = scope;
        requestHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] response = callback.executeKeyRequest(uuid, request);
                    runOnEvents(new Runnable() {
                        @Override
                        public void run() {
                            onKeyResponse(requestScope, requestType, response);
                        }
                    });
                } catch (final Exception e) {
                    runOnEvents(new Runnable() {
                        @Override
                        public void run() {
                            onError(e);
                        }
                    });
                }
            }
        });
    }

    private void onKeyResponse(byte[] scope, int keyType, byte[] response) {
        // Drops responses that arrive after onError has set STATE_ERROR.
        if (state != STATE_OPENED && state != STATE_OPENED_WITH_KEYS) {
            return;
        }
        if (response == null) {
            onError(new IllegalStateException("Key request failed."));
            return;
        }
        try {
            final byte[] keySetId = mediaDrm.provideKeyResponse(scope, response);
            if (keyType == MediaDrm.KEY_TYPE_RELEASE) {
                // This code already runs where events are delivered, so the listener is called
                // directly instead of through postEvent.
                if (eventListener != null) {
                    eventListener.onDrmKeysRemoved();
                }
                return;
            }
            state = STATE_OPENED_WITH_KEYS;
            if (eventListener != null) {
                // A null key set id from the DRM is reported as an empty array, so listeners never
                // receive null.
                eventListener.onDrmKeysLoaded(keySetId != null ? keySetId : new byte[0]);
            }
        } catch (Exception e) {
            onError(e);
        }
    }

    /**
     * Setting STATE_ERROR first makes the state checks ignore any responses still in flight.
     */
    private void onError(final Exception e) {
        state = STATE_ERROR;
        postEvent(new Runnable() {
            @Override
            public void run() {
                eventListener.onDrmSessionManagerError(e);
            }
        });
    }

    /**
     * Events are dropped when no handler or no listener was given.
     */
    private void postEvent(Runnable event) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(event);
        }
    }

    /**
     * Responses are handled where events are delivered, so listener calls and state changes stay
     * on one thread.
     */
    private void runOnEvents(Runnable runnable) {
        // With no event handler, the response is applied right away on the request looper's
        // thread.
        if (eventHandler != null) {
            eventHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}

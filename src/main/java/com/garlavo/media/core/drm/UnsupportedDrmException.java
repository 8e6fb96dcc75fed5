/*
 * Thrown by the session manager's constructor; reason tells whether the device lacks the scheme or
 * building MediaDrm failed, which also carries the cause.
 */
package com.garlavo.media.core.drm;

/**
 * The device cannot provide the requested DRM scheme.
 */
public final class UnsupportedDrmException extends Exception {

    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    public static final int REASON_INSTANTIATION_ERROR = 2;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}

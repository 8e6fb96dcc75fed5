package com.garlavo.android.tracking.js;

/**
 * A JS tracking module could not be loaded or has not the expected form.
 */
public class JSTrackingException extends RuntimeException {
    private static final long serialVersionUID = -8468712530924893440L;

    public JSTrackingException(String message) {
        super(message);
    }

    public JSTrackingException(Throwable cause) {
        super(cause);
    }
}

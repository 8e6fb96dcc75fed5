/*
 * Callback for reporting a networking failure with its error part, exception and status code.
 */
package com.garlavo.common.volley;

public interface NLExceptionTracker {

    void networkingException(String errorPart, Exception e, int statusCode);
}

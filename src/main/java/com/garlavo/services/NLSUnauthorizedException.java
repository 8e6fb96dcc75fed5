/*
 * Thrown by NLSCoreClient.execute after it asks NLSClient for a new access token, when a context
 * is available. Each constructor only forwards to NLSException.
 */
package com.garlavo.services;

/**
 * service返回的401异常
 */
public class NLSUnauthorizedException extends NLSException {

    public NLSUnauthorizedException() {
    }

    public NLSUnauthorizedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NLSUnauthorizedException(String detailMessage) {
        super(detailMessage);
    }

    public NLSUnauthorizedException(Throwable throwable) {
        super(throwable);
    }
}

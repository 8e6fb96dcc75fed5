/*
 * Carries the HTTP status that NLSCoreClient.execute got for a failed request other than 401.
 */
package com.garlavo.services;

public class NLSHttpException extends NLSException {

    private int errorCode;

    public NLSHttpException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

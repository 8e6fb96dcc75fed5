package com.garlavo.services;

/**
 * Raised by the service client when a request cannot be completed: an I/O failure, an answer that
 * does not parse, or an HTTP error (see the subclasses).
 */
public class NLSException extends Exception {
    private static final long serialVersionUID = -2916407839471362271L;

    public NLSException() {
    }

    public NLSException(String detailMessage) {
        super(detailMessage);
    }

    public NLSException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NLSException(Throwable throwable) {
        super(throwable);
    }
}

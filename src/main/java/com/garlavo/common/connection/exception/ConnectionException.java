package com.garlavo.common.connection.exception;

/**
 * Thrown when remote data cannot be fetched: the request failed, was interrupted or timed out.
 */
public class ConnectionException extends Exception {

    private static final long serialVersionUID = -3322957610263408715L;

    public ConnectionException(Throwable cause) {
        super(cause);
    }
}

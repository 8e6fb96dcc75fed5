package com.garlavo.common.parser.exception;

/**
 * Thrown when a feed cannot be read into the requested type: empty or malformed data, or a type
 * that has no adapter.
 */
public class ParserException extends Exception {

    private static final long serialVersionUID = 6250815472431265703L;

    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }
}

/*
 * Produces the root of a DynamicMenu tree, reporting failure through a checked exception that
 * callers must handle.
 */
package com.garlavo.engine.application.data;

public interface DynamicMenuParser {
    DynamicMenu parse() throws MenuParseException;

    final class MenuParseException extends Exception {
        private static final long serialVersionUID = -129506813981728752L;

        public MenuParseException(String detailMessage) {
            super(detailMessage);
        }

        public MenuParseException(Throwable throwable) {
            super(throwable);
        }

        public MenuParseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}

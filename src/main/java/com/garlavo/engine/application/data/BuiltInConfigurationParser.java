/*
 * Produces a BuiltInConfiguration, reporting failure with an unchecked exception.
 */
package com.garlavo.engine.application.data;

public interface BuiltInConfigurationParser {
    BuiltInConfiguration parse() throws ConfigurationParseException;

    /**
     * Extends RuntimeException, so callers of parse are not forced to catch it, unlike the
     * exceptions of the other parsers in this package.
     */
    final class ConfigurationParseException extends RuntimeException {
        private static final long serialVersionUID = 6088446351510263920L;

        public ConfigurationParseException(String detailMessage) {
            super(detailMessage);
        }

        public ConfigurationParseException(Throwable throwable) {
            super(throwable);
        }

        public ConfigurationParseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}

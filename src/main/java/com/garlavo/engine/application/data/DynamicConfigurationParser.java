/*
 * Parsing contracts for the dynamic configuration and for its testings, each with its own checked
 * exception so callers must handle parse failures.
 */
package com.garlavo.engine.application.data;

public interface DynamicConfigurationParser {
    DynamicConfiguration parse() throws ConfigurationParseException;

    /**
     * Shares its simple name with the unchecked exception in BuiltInConfigurationParser but is a
     * separate, checked class; inside this interface the unqualified name resolves to this one,
     * elsewhere it must be qualified.
     */
    final class ConfigurationParseException extends Exception {
        private static final long serialVersionUID = -6122504050240548049L;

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

    /**
     * Parsed separately from the main configuration; its result has the three-level nesting of
     * DynamicConfiguration.Testings.
     */
    interface DynamicTestingsParser {
        DynamicConfiguration.Testings parse() throws TestingsParseException;

        final class TestingsParseException extends Exception {

            private static final long serialVersionUID = -2165922050634273008L;

            public TestingsParseException(String detailMessage) {
                super(detailMessage);
            }

            public TestingsParseException(Throwable throwable) {
                super(throwable);
            }

            public TestingsParseException(String detailMessage, Throwable throwable) {
                super(detailMessage, throwable);
            }
        }
    }
}

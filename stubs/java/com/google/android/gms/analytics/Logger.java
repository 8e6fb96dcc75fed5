// Stand-in for com.google.android.gms.analytics.Logger of Google Analytics (not served by any
// registry): holds the log level it is given.
package com.google.android.gms.analytics;

public interface Logger {

    final class LogLevel {
        public static final int VERBOSE = 0;
        public static final int WARNING = 2;
        public static final int ERROR = 3;

        private LogLevel() {
        }
    }

    void setLogLevel(int level);
}

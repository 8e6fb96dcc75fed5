/*
 * Decides which log calls pass through the SLF4J binding. Warnings and errors always pass, and
 * lower levels pass only when the "debugLog" configuration flag is on. onCreate installs the
 * filter, and onPostCreate subscribes to configuration changes that update the flag. NLLog maps
 * Android-style short calls onto SLF4J levels.
 */
package com.garlavo.engine.application.manager;

import android.app.Application;
import android.util.Log;

import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.toolkit.util.ParseUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.NLslfLog;
import org.slf4j.impl.NLslfLogControl;

public class LogManager extends BaseManager {

    private boolean debugLog;

    public static LogManager getDefault() {
        return (LogManager) BaseManager.NLManagers.getManager("lib.manager.log");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        NLslfLog.setLogControl(new NLslfLogControl() {
            @Override
            public boolean isLoggable(String tag, int level) {
                // Compares against the android.util.Log constants. With debugLog false, WARN (5)
                // and ERROR (6) pass, while INFO (4), DEBUG and VERBOSE are dropped. The flag is
                // read on every check, so a change applies from the next log call.
                return debugLog || level > Log.INFO;
            }
        });
    }

    @Override
    protected void onPostCreate(Application application) {
        super.onPostCreate(application);
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(new ConfigurationManager.OnDynamicConfigurationChangedListener() {
            @Override
            public void onDynamicConfigurationChanged(ConfigurationManager configurationManager, DynamicConfiguration dynamicConfiguration, boolean firstInit) {
                // Re-parsed from the "debugLog" parameter on every configuration change, with
                // false given as the second argument.
                debugLog = ParseUtil.parseBoolean(configurationManager.getParam("debugLog"), false);
            }
        });
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public static final class NLLog {

        private NLLog() {

        }

        /**
         * Looks up the SLF4J logger for the tag on every call.
         */
        public static Logger getLogger(String tag) {
            return LoggerFactory.getLogger(tag);
        }

        /**
         * Android's verbose level corresponds to SLF4J trace. The other methods map by name.
         */
        public static void v(String tag, String msg) {
            getLogger(tag).trace(msg);
        }

        public static void d(String tag, String msg) {
            getLogger(tag).debug(msg);
        }

        public static void i(String tag, String msg) {
            getLogger(tag).info(msg);
        }

        public static void w(String tag, String msg) {
            getLogger(tag).warn(msg);
        }

        public static void e(String tag, String msg) {
            getLogger(tag).error(msg);
        }

    }

}

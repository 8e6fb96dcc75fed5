/*
 * Sends slf4j logging calls to android.util.Log. Plain messages go straight to log(), while format
 * calls are first merged by slf4j's MessageFormatter. A throwable is written after the message as
 * its stack trace. Each call first asks the one static control, which all loggers share, using the
 * logger's name and the Android priority.
 */
package org.slf4j.impl;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * The app's slf4j logger: writes to the Android log under the logger's name as tag. trace maps to
 * Log.VERBOSE, debug to DEBUG, info to INFO, warn to WARN and error to ERROR. The control set by
 * {@link #setLogControl} decides what passes; with none set, everything does.
 */
public class NLslfLog extends MarkerIgnoringBase {

    /**
     * slf4j's logger base classes are Serializable; this fixes the stream id.
     */
    private static final long serialVersionUID = 2468133711353098046L;

    /**
     * Static and volatile, so one setLogControl call changes filtering for every logger at once,
     * and other threads see the change on their next call.
     */
    private static volatile NLslfLogControl logControl;

    public static void setLogControl(NLslfLogControl control) {
        logControl = control;
    }

    NLslfLog(String name) {
        this.name = name;
    }

    /**
     * The field is read once into a local, so another thread clearing the control between the null
     * test and the call cannot cause a NullPointerException.
     */
    private boolean isLoggable(int level) {
        NLslfLogControl control = logControl;
        return control == null || control.isLoggable(name, level);
    }

    private void log(int level, String msg, Throwable t) {
        if (!isLoggable(level)) {
            return;
        }
        // With a throwable, a null msg becomes the text "null" through string concatenation.
        if (t != null) {
            msg = msg + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, name, msg == null ? "null" : msg);
    }

    /**
     * The level is tested before formatting, so a disabled level costs no formatting work.
     * MessageFormatter takes a trailing Throwable that no placeholder uses as the throwable. For
     * example, error("lost {}", "tv-1", ex) logs "lost tv-1" followed by ex's stack trace.
     */
    private void format(int level, String format, Object... arguments) {
        if (isLoggable(level)) {
            FormattingTuple tuple = MessageFormatter.arrayFormat(format, arguments);
            log(level, tuple.getMessage(), tuple.getThrowable());
        }
    }

    /**
     * Each isXxxEnabled asks the same control as the matching log calls, so a caller's guard
     * agrees with what would actually be written.
     */
    @Override public boolean isTraceEnabled() { return isLoggable(Log.VERBOSE); }
    @Override public void trace(String msg) { log(Log.VERBOSE, msg, null); }
    @Override public void trace(String format, Object arg) { format(Log.VERBOSE, format, arg); }
    @Override public void trace(String format, Object arg1, Object arg2) { format(Log.VERBOSE, format, arg1, arg2); }
    @Override public void trace(String format, Object... arguments) { format(Log.VERBOSE, format, arguments); }
    @Override public void trace(String msg, Throwable t) { log(Log.VERBOSE, msg, t); }

    @Override public boolean isDebugEnabled() { return isLoggable(Log.DEBUG); }
    @Override public void debug(String msg) { log(Log.DEBUG, msg, null); }
    @Override public void debug(String format, Object arg) { format(Log.DEBUG, format, arg); }
    @Override public void debug(String format, Object arg1, Object arg2) { format(Log.DEBUG, format, arg1, arg2); }
    @Override public void debug(String format, Object... arguments) { format(Log.DEBUG, format, arguments); }
    @Override public void debug(String msg, Throwable t) { log(Log.DEBUG, msg, t); }

    @Override public boolean isInfoEnabled() { return isLoggable(Log.INFO); }
    @Override public void info(String msg) { log(Log.INFO, msg, null); }
    @Override public void info(String format, Object arg) { format(Log.INFO, format, arg); }
    @Override public void info(String format, Object arg1, Object arg2) { format(Log.INFO, format, arg1, arg2); }
    @Override public void info(String format, Object... arguments) { format(Log.INFO, format, arguments); }
    @Override public void info(String msg, Throwable t) { log(Log.INFO, msg, t); }

    @Override public boolean isWarnEnabled() { return isLoggable(Log.WARN); }
    @Override public void warn(String msg) { log(Log.WARN, msg, null); }
    @Override public void warn(String format, Object arg) { format(Log.WARN, format, arg); }
    @Override public void warn(String format, Object arg1, Object arg2) { format(Log.WARN, format, arg1, arg2); }
    @Override public void warn(String format, Object... arguments) { format(Log.WARN, format, arguments); }
    @Override public void warn(String msg, Throwable t) { log(Log.WARN, msg, t); }

    @Override public boolean isErrorEnabled() { return isLoggable(Log.ERROR); }
    @Override public void error(String msg) { log(Log.ERROR, msg, null); }
    @Override public void error(String format, Object arg) { format(Log.ERROR, format, arg); }
    @Override public void error(String format, Object arg1, Object arg2) { format(Log.ERROR, format, arg1, arg2); }
    @Override public void error(String format, Object... arguments) { format(Log.ERROR, format, arguments); }
    @Override public void error(String msg, Throwable t) { log(Log.ERROR, msg, t); }
}

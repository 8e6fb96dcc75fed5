package com.garlavo.notification.utils;

/**
 * Logging calls of the notification library. Formats use SLF4J "{}" placeholders.
 */
public interface ILog {

    void info(String format, Object... arguments);

    void info(String msg);

    void warn(String format, Object... arguments);

    void warn(String msg);

    void error(String format, Object... arguments);

    void error(String msg);
}

/*
 * Wraps an SLF4J logger named by the main tag and puts a fixed version tag, plus a bracketed sub
 * tag when one is given, before every message. Subclasses only choose the main tag.
 */
package com.garlavo.notification.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public abstract class LoggerManager implements ILog {

    private final Logger logger;
    private final String prefix;

    public LoggerManager(String mainTag, String subTag) {
        logger = LoggerFactory.getLogger(mainTag);
        // Version and optional sub tag are prepended to every message.
        this.prefix = "[4.8.0]" + (subTag == null ? "" : "[" + subTag + "]");
    }

    @Override
    public void info(String format, Object... arguments) {
        // The prefix becomes part of the format string itself, so braces inside a sub tag would
        // also count as placeholders.
        logger.info(prefix + format, arguments);
    }

    @Override
    public void info(String msg) {
        logger.info(prefix + msg);
    }

    @Override
    public void warn(String format, Object... arguments) {
        logger.warn(prefix + format, arguments);
    }

    @Override
    public void warn(String msg) {
        logger.warn(prefix + msg);
    }

    @Override
    public void error(String format, Object... arguments) {
        logger.error(prefix + format, arguments);
    }

    @Override
    public void error(String msg) {
        logger.error(prefix + msg);
    }
}

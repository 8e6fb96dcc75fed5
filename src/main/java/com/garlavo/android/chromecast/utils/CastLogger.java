/*
 * Wraps one shared SLF4J logger named "NLChromecast" so that each message starts with a bracketed
 * version tag and, for instances made from a class, that class's simple name in brackets.
 * Instances come only from create, and every level method builds the prefix and then hands the
 * line to the shared logger.
 */
package com.garlavo.android.chromecast.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CastLogger {
    private static final Logger logger = LoggerFactory.getLogger("NLChromecast");

    private static final String VERSION = "3.1.2";
    private static final String PREFIX = "[" + VERSION +"] ";

    /**
     * A null class gives a logger whose lines carry only the version tag, with no category
     * bracket.
     */
    public static CastLogger create(final Class<?> clazz) {
        return new CastLogger(clazz == null ? null : clazz.getSimpleName());
    }
    private final String category;
    private CastLogger(final String category) {
        this.category = category;
    }

    public void debug(String msg) {
        logger.debug(buildPrefix() + msg);
    }

    /**
     * The prefix is joined onto the format string itself, so SLF4J reads any "{}" inside it as a
     * placeholder along with those in the caller's format.
     */
    public void debug(String format, Object... arguments) {
        logger.debug(buildPrefix() + format, arguments);
    }

    public void info(String msg) {
        logger.info(buildPrefix() + msg);
    }

    public void info(String format, Object... arguments) {
        logger.info(buildPrefix() + format, arguments);
    }

    public void warn(String msg) {
        logger.warn(buildPrefix() + msg);
    }

    public void warn(String format, Object... arguments) {
        logger.warn(buildPrefix() + format, arguments);
    }

    public void error(String msg) {
        logger.error(buildPrefix() + msg);
    }

    public void error(String format, Object... arguments) {
        logger.error(buildPrefix() + format, arguments);
    }

    private String buildPrefix() {
        // For the category "CastUtil" this yields "[3.1.2] [CastUtil] ".
        return category == null ? PREFIX : PREFIX + "[" + category + "] ";
    }
}

/*
 * Thin wrapper over one SLF4J logger named "NLIAP" that puts a fixed tag and the caller's simple
 * class name before every message, so all library output shares one logger category.
 */
package com.garlavo.iap.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IapLogger {

    private static final Logger backend = LoggerFactory.getLogger("NLIAP");


    public static IapLogger create(Class<?> clazz) {
        // A null class yields a prefix with the tag only and no category.
        return new IapLogger(clazz == null ? null : clazz.getSimpleName());
    }

    private final String category;

    private IapLogger(String category) {
        this.category = category;
    }

    public void info(String msg) {
        backend.info(getPrefix() + msg);
    }

    /**
     * The prefix is joined to the format string, so {} placeholders in format are still filled
     * from arguments by SLF4J.
     */
    public void info(String format, Object... arguments) {
        backend.info(getPrefix() + format, arguments);
    }

    public void warn(String msg) {
        backend.warn(getPrefix() + msg);
    }

    public void warn(String format, Object... arguments) {
        backend.warn(getPrefix() + format, arguments);
    }

    public void error(String msg) {
        backend.error(getPrefix() + msg);
    }

    public void error(String format, Object... arguments) {
        backend.error(getPrefix() + format, arguments);
    }

    private String getPrefix() {
        return category == null ? "[1.0.5] " : "[1.0.5] [" + category + "] ";
    }
}

package com.garlavo.toolkit.util;

/**
 * Lenient number and flag parsing for configuration values and user input: text that is null or
 * does not parse gives the default instead of an exception. Surrounding spaces are ignored.
 */
public final class ParseUtil {

    private ParseUtil() {
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // falls back to the default
            }
        }
        return defaultValue;
    }

    public static long parseLong(String value) {
        return parseLong(value, 0L);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                // falls back to the default
            }
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    /**
     * "true"/"false" in any case; any other text, or null, gives the default.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value != null) {
            String trimmed = value.trim();
            if ("true".equalsIgnoreCase(trimmed)) {
                return true;
            }
            if ("false".equalsIgnoreCase(trimmed)) {
                return false;
            }
        }
        return defaultValue;
    }
}

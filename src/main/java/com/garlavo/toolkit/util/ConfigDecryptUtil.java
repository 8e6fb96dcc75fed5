package com.garlavo.toolkit.util;

/**
 * Prepares the body of the dynamic configuration for its parser. The configuration served here is
 * plain JSON, which is handed on unchanged; no cipher is applied.
 */
public final class ConfigDecryptUtil {

    private ConfigDecryptUtil() {
    }

    public static String smartDecrypt(String data) {
        return data;
    }
}

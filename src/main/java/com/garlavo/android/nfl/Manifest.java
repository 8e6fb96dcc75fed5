/*
 * Gives the custom permission names as constants, so code can refer to a field instead of
 * repeating the full string.
 */
package com.garlavo.android.nfl;

/**
 * Custom permission names, all under the com.garlavo.android.nfl.gamepass prefix.
 */
public final class Manifest {
    /**
     * The lowercase nested class follows the layout of Android's own Manifest.permission.
     */
    public static final class permission {
        public static final String RECEIVE_ADM_MESSAGE = "com.garlavo.android.nfl.gamepass.permission.RECEIVE_ADM_MESSAGE";
        public static final String C2D_MESSAGE = "com.garlavo.android.nfl.gamepass.permission.C2D_MESSAGE";
        public static final String UA_DATA = "com.garlavo.android.nfl.gamepass.permission.UA_DATA";
    }
}

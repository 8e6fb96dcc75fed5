package org.slf4j.impl;

/**
 * Decides which messages NLslfLog passes to the Android log. level is an android.util.Log
 * priority (Log.VERBOSE .. Log.ASSERT).
 */
public interface NLslfLogControl {

    boolean isLoggable(String tag, int level);
}

// Stand-in for com.gigya.socialize.android.log.GigyaLog of the Gigya sign-in SDK (not served by any
// registry): i() keeps the messages in memory and writes them to the Android log.
package com.gigya.socialize.android.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GigyaLog {

    private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void i(String tag, String message) {
        messages.add(tag + ": " + message);
        Log.i(tag, message);
    }
}

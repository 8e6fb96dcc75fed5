// Stand-in for com.crashlytics.android.Crashlytics of the Crashlytics SDK (not served by any
// registry): log() keeps the messages in memory; nothing is reported anywhere.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    private static volatile Crashlytics instance;

    public final Answers answers = Answers.getInstance();

    public Crashlytics() {
        instance = this;
    }

    /** The last kit created, or null when none was. */
    public static Crashlytics getInstance() {
        return instance;
    }

    public static void log(String msg) {
        logs.add(msg);
    }
}

// Stand-in for com.crashlytics.android.answers.Answers of the Crashlytics SDK (not served by any
// registry): logCustom() keeps the events in memory; nothing is sent anywhere.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    private final List<CustomEvent> events = Collections.synchronizedList(new ArrayList<CustomEvent>());

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}

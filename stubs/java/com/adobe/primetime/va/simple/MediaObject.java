// Stand-in for com.adobe.primetime.va.simple.MediaObject of Adobe Media Heartbeat (not served by
// any registry): a bag of named values describing a video, chapter, ad or QoS sample.
package com.adobe.primetime.va.simple;

import java.util.HashMap;
import java.util.Map;

public class MediaObject {

    private final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return "MediaObject" + values;
    }
}

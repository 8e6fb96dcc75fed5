// Stand-in for com.gigya.socialize.GSObject of the Gigya sign-in SDK (not served by any registry):
// the request parameters, kept in insertion order.
package com.gigya.socialize;

import java.util.LinkedHashMap;
import java.util.Map;

public class GSObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

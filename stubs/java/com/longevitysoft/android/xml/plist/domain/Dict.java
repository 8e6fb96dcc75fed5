// Stand-in for the longevitysoft Android plist library (not served by any registry): a plist
// <dict>, with only what this project calls.
package com.longevitysoft.android.xml.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> configMap = new LinkedHashMap<>();

    public Map<java.lang.String, PListObject> getConfigMap() {
        return configMap;
    }

    public void putConfig(java.lang.String key, PListObject value) {
        configMap.put(key, value);
    }
}

/*
 * Holds one service's configuration: an id, an enable flag that starts true, a URL and a map of
 * string params, with helpers that read a param as an int or a boolean.
 */
package com.garlavo.services.manager;

import java.io.Serializable;
import java.util.Map;

public class NLSSetting implements Serializable {
    private static final long serialVersionUID = 6431360518176561771L;
    boolean enable;
    String url;
    String nlid;
    Map<String, String> params;

    public NLSSetting(String id) {
        enable = true;
        nlid = id;
    }

    public String getNlid() {
        return nlid;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getParam(String key) {
        return params == null ? null : params.get(key);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getIntParam(String key, int dft) {
        try {
            // A missing param or map gives null, and Integer.parseInt throws NumberFormatException
            // for null too, so missing and malformed values both yield dft.
            return Integer.parseInt(getParam(key));
        } catch (NumberFormatException e) {}
        return dft;
    }
    public boolean getBooleanParam(String key) {
        // Only a value equal to true, ignoring case, gives true; a missing param gives false.
        return Boolean.parseBoolean(getParam(key));
    }

}

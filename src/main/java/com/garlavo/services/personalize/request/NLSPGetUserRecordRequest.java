package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests that read the user's records (favorites, playlists, history,
 * recommendations) of one content type, optionally limited to a page size.
 */
public abstract class NLSPGetUserRecordRequest< T extends NLSPersonalizeResponse >
        extends NLSPersonalizeRequest< T > {
    private String type;
    /**
     * Integer.MIN_VALUE marks paging as unset; only positive values are sent.
     */
    private int ps = Integer.MIN_VALUE;

    /**
     * The content type, e.g. "program", "game" or "team".
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    /**
     * A fresh, modifiable map, so subclasses add their own keys to it.
     */
    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (ps > 0) {
            params.put("ps", String.valueOf(ps));
        }
        return params;
    }
}

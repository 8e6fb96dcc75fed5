/*
 * Asks "/playlist/delete" to remove the given typed ids. It reuses the parent's parameters and
 * adds the playlist name when one is set.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import java.util.Map;

public class NLSPDeletePlaylistRequest extends NLSPDeleteUserRecordRequest {
    private String name;

    public NLSPDeletePlaylistRequest(String type, String[] typeIds, String name) {
        super(type, typeIds);
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMethodName() {
        return "/playlist/delete";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = super.getDefaultParams();
        // An empty or null name, including one cleared through setName, leaves no "name" parameter
        // at all.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        return params;
    }

}

/*
 * Adds one item to a playlist through "/playlist/set"; the two-argument constructor passes a null
 * name, which getDefaultParams drops, so the default playlist is used.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds one item to a playlist of the user; without a name the default playlist is meant.
 */
public class NLSPSetPlaylistRequest extends NLSPersonalizeOperationRequest {
    private String type;
    private String id;
    private String name;

    public NLSPSetPlaylistRequest(String type, String id) {
        this(type, id, null);
    }

    public NLSPSetPlaylistRequest(String type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    @Override
    public String getMethodName() {
        return "/playlist/set";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        // Each of type, id and name is sent only when non-empty; e.g. new
        // NLSPSetPlaylistRequest("program", "42") yields just type=program and id=42.
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        return params;
    }
}

package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores how far the user watched one item: the position in seconds and whether it was
 * watched to the end.
 */
public class NLSPSetWatchHistoryRequest extends NLSPersonalizeOperationRequest {
    private String type;
    private String id;
    private boolean completed;
    private String position;

    public NLSPSetWatchHistoryRequest(String type, String id, boolean completed, String position) {
        this.type = type;
        this.id = id;
        this.completed = completed;
        this.position = position;
    }

    @Override
    public String getMethodName() {
        return "/watchhistory/set";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        // Always sent, so a later partial watch can clear an earlier "completed".
        params.put("completed", String.valueOf(completed));
        return params;
    }
}

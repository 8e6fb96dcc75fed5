/*
 * Builds the "/home" content request, returning NLSHomeResponse through getResponseClass, with an
 * optional player id and dynamic lead name as parameters.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSHomeResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSHomeRequest extends NLSContentRequest<NLSHomeResponse> {
    private String playerId;
    private String dynamicLeadName;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setDynamicLeadName(String dynamicLeadName) {
        this.dynamicLeadName = dynamicLeadName;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        // Each value is added only when non-empty, under the keys "playerid" and "dlname". With
        // neither set, the map is empty but not null.
        if (!TextUtils.isEmpty(playerId)) map.put("playerid", playerId);
        if (!TextUtils.isEmpty(dynamicLeadName)) map.put("dlname", dynamicLeadName);
        return map;
    }

    @Override
    public String getMethodName() {
        return "/home";
    }

    @Override
    public Class<NLSHomeResponse> getResponseClass() {
        return NLSHomeResponse.class;
    }
}

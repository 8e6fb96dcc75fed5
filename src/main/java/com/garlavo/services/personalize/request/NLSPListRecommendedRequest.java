/*
 * Builds the query for "/recommended/list" from a type and an optional id. It leaves reply parsing
 * to the response class it reports.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.personalize.response.NLSPListRecommendedResponse;

import java.util.Map;

public class NLSPListRecommendedRequest extends
        NLSPGetUserRecordRequest< NLSPListRecommendedResponse > {
    private String id;

    public NLSPListRecommendedRequest(String type) {
        setType(type);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Class< NLSPListRecommendedResponse > getResponseClass() {
        // Unlike the analyze request, this returns a real class, so the inherited parseResponse
        // can map the reply onto it.
        return NLSPListRecommendedResponse.class;
    }

    @Override
    public String getMethodName() {
        return "/recommended/list";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = super.getDefaultParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        return params;
    }

}

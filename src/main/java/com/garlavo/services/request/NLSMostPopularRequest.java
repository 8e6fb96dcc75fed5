/*
 * Requests popular programs from "/popular", optionally limited by a count, with
 * NLSCategoryProgramsResponse as the response class.
 */
package com.garlavo.services.request;

import com.garlavo.services.response.NLSCategoryProgramsResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSMostPopularRequest extends NLSContentRequest<NLSCategoryProgramsResponse> {
    private static final long serialVersionUID = -5364280042474549773L;

    /**
     * -1 marks the count as unset, and the no-argument constructor keeps that value.
     */
    private int count = -1;

    public NLSMostPopularRequest() {
    }

    public NLSMostPopularRequest(int count) {
        this.count = count;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();

        // Only a positive count is added: new NLSMostPopularRequest(10) gives {count=10}, while 0
        // or the default -1 gives an empty map.
        if (count > 0) {
            params.put("count", String.valueOf(count));
        }
        return params;
    }

    @Override
    public String getMethodName() {
        return "/popular";
    }

    @Override
    public Class<NLSCategoryProgramsResponse> getResponseClass() {
        return NLSCategoryProgramsResponse.class;
    }
}

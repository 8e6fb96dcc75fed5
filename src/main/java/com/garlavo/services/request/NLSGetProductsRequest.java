/*
 * Requests the package list from "/packages", optionally narrowed to one program, with isUsePost
 * returning false and the reply parsed into NLSGetProductsResponse. The program id is the only
 * parameter and is set through setProgramId before getDefaultParams runs.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSGetProductsResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSGetProductsRequest extends NLSAbsRequest<NLSGetProductsResponse> {
    private String programId;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    @Override
    public boolean isUsePost() {
        return false;
    }

    @Override
    public String getMethodName() {
        return "/packages";
    }

    @Override
    public NLSGetProductsResponse parseResponse(String response) throws ParserException {
        return NLSParseUtil.parseData(response, NLSGetProductsResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();

        // A null or empty program id leaves the map empty rather than putting a blank "programId".
        if (!TextUtils.isEmpty(programId)) {
            params.put("programId", programId);
        }

        return params;
    }
}

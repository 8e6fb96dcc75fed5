/*
 * Requests one program's details from "/program" by id, optionally asking for its categories, and
 * sends the call without POST. The reply is parsed in two passes: a general parse into
 * NLSProgramDetailsResponse, then the response's own parseDetail over the same raw text.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSProgramDetailsResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSProgramDetailsRequest extends NLSAbsRequest<NLSProgramDetailsResponse>
{
    private String programId;
    private boolean categories;

    public NLSProgramDetailsRequest(String programId)
    {
        this.programId = programId;
    }

    public String getId()
    {
        return this.programId;
    }

    public boolean isCategories()
    {
        return categories;
    }

    public void setCategories(boolean categories)
    {
        this.categories = categories;
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        // "id" is always put, even when the constructor received null; "categories" is added only
        // when the flag is true.
        params.put("id", programId);
        if(isCategories())
        {
            params.put("categories", "true");
        }
        return params;
    }

    @Override
    public String getMethodName()
    {
        return "/program";
    }

    @Override
    public NLSProgramDetailsResponse parseResponse(String inputString) throws ParserException
    {
        NLSProgramDetailsResponse response = NLSParseUtil.parseData(inputString, NLSProgramDetailsResponse.class);
        // This second pass reads the same raw string, so it can only run after parseData has
        // produced the response object.
        response.parseDetail(inputString);
        return response;
    }

    @Override
    public boolean isUsePost()
    {
        return false;
    }
}

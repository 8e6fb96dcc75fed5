/*
 * Asks "/programs" for several programs at once, without POST. The constructor joins the given ids
 * with commas through NLSUtil, and they are sent as the single "ids" parameter. Instead of
 * overriding parseResponse, the class names NLSProgramsResponse through getResponseClass for its
 * parent.
 */
package com.garlavo.services.request;

import com.garlavo.services.response.NLSProgramsResponse;
import com.garlavo.services.util.NLSUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSProgramsRequest extends NLSContentRequest<NLSProgramsResponse>
{
    private String ids;

    public NLSProgramsRequest(String[] ids)
    {
        this.ids = NLSUtil.getStringSeparateByComma(ids);
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);
        return params;
    }

    @Override
    public String getMethodName()
    {
        return "/programs";
    }

    @Override
    public boolean isUsePost()
    {
        return false;
    }

    @Override
    public Class<NLSProgramsResponse> getResponseClass()
    {
        return NLSProgramsResponse.class;
    }
}

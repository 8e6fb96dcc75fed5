/*
 * Fetches one channel's details from "/channel" and overrides the post default so the request is
 * not a post. The channel id goes under "extid" or "id" depending on setExternalId. The reply
 * string is parsed into NLSChannelDetailResponse, and that same raw string is then handed to the
 * response's parseDetail.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSChannelDetailResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Class channel detail request.
 */
public class NLSChannelDetailRequest extends NLSAbsRequest<NLSChannelDetailResponse> {

    private String channelId;
    private boolean isExternalId = false;

    public NLSChannelDetailRequest(String channelId) {
        this.channelId = channelId;
    }

    public void setExternalId(boolean isExternalId) {
        this.isExternalId = isExternalId;
    }

    public String getId() {
        return channelId;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> param = new HashMap<>();
        // Exactly one of the two keys is sent. setExternalId must be called before the parameters
        // are built to have any effect.
        if (isExternalId) {
            param.put("extid", channelId);
        }else {
            param.put("id", channelId);
        }
        return param;
    }

    @Override
    public String getMethodName() {
        return "/channel";
    }

    @Override
    public boolean isUsePost() {
        return false;
    }

    @Override
    public NLSChannelDetailResponse parseResponse(String string) throws ParserException {
        NLSChannelDetailResponse response = NLSParseUtil.parseData(string, NLSChannelDetailResponse.class);
        // Runs on the object that parseData built, using the same raw string, so the order of
        // these two calls matters.
        response.parseDetail(string);
        return response;
    }
}

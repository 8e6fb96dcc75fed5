/*
 * Supplies what an NLSAbsAppRequest needs for the config call: fixed query params, GET instead of
 * POST, the service config method path, and a parser that builds an NFLPCConfig.
 */
package com.garlavo.android.nfl.request;

import android.support.v4.util.ArrayMap;

import com.garlavo.android.nfl.bean.NFLPCConfig;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.request.NLSAbsAppRequest;

import java.util.Map;

public class PCConfigRequest extends NLSAbsAppRequest<NFLPCConfig>{

    private static final long serialVersionUID = -4629869810338367290L;

    @Override
    public Map<String, String> getDefaultParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("format", "json");
        params.put("cameras", "true");
        return params;
    }

    @Override
    public boolean isUsePost() {
        return false;
    }

    @Override
    public String getMethodName() {
        return "/service/config";
    }

    @Override
    public NFLPCConfig parseResponse(String inputString) throws ParserException {
        return CommonParser.parse(inputString, NFLPCConfig.class);
    }
}

/*
 * Fetches one game's detail from a path built as "/game/" plus the SEO name, with optional
 * purchase and download flags as parameters. isUsePost returns false. Parsing takes two passes
 * over the same raw reply.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSGameDetailResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSGameDetailRequest extends NLSAbsRequest<NLSGameDetailResponse> {
    private String seoName;
    private boolean purchases;
    private boolean downloads;

    public NLSGameDetailRequest(String seoName) {
        this.seoName = seoName;
    }

    public void setPurchases(boolean purchases) {
        this.purchases = purchases;
    }

    public void setDownloads(boolean downloads) {
        this.downloads = downloads;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<>();
        // Each flag is present only when true; a false flag is omitted rather than put as "false".
        if (purchases) map.put("purchases", "true");
        if (downloads) map.put("downloads", "true");
        return map;
    }

    @Override
    public String getMethodName() {
        return "/game/" + seoName;
    }

    @Override
    public NLSGameDetailResponse parseResponse(String response) throws ParserException {
        NLSGameDetailResponse res = NLSParseUtil.parseData(response, NLSGameDetailResponse.class);
        // parseDetail receives the original raw string, not the parsed object, and reads it a
        // second time.
        res.parseDetail(response);
        return res;
    }

    @Override
    public boolean isUsePost() {
        return false;
    }
}

/*
 * Builds the query for "/recommended/analyze". It takes the type in the constructor and adds an
 * optional id to the parent's parameters. It parses the reply itself, as a JSON array of
 * recommendations, instead of going through a response class.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.personalize.bean.NLSPRecommendation;
import com.garlavo.services.personalize.response.NLSPAnalyzeRecommendedResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NLSPAnalyzeRecommendedRequest extends
        NLSPGetUserRecordRequest< NLSPAnalyzeRecommendedResponse > {
    private String id;

    public NLSPAnalyzeRecommendedRequest(String type) {
        setType(type);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Class< NLSPAnalyzeRecommendedResponse > getResponseClass() {
        // Gives no class, because parseResponse below is overridden and does not consult it.
        return null;
    }

    @Override
    public NLSPAnalyzeRecommendedResponse parseResponse(String inputString)
            throws ParserException {
        try {
            JSONArray array = new JSONArray(inputString);
            List< NLSPRecommendation > list =
                    new ArrayList< NLSPRecommendation >();
            // Each element is read with optString and parsed on its own. Elements that parse to
            // null are dropped, so three array entries with one failure yield a two-item list. A
            // body that is not a JSON array throws JSONException, which is rethrown as
            // ParserException.
            for (int i = 0; i < array.length(); i++) {
                NLSPRecommendation r =
                        NLSParseUtil.parseData(array.optString(i),
                                NLSPRecommendation.class);
                if (r != null) {
                    list.add(r);
                }
            }
            return new NLSPAnalyzeRecommendedResponse(list);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParserException(e);
        }
    }

    @Override
    public String getMethodName() {
        return "/recommended/analyze";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = super.getDefaultParams();
        // Adds the id only when it is non-null and non-empty; otherwise the parent's parameters go
        // out unchanged.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        return params;
    }

}

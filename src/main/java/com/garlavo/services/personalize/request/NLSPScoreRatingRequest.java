/*
 * Asks "/rating/score" for scores of several ids. The ids are joined into one "ids" parameter when
 * the request is built, and the reply is parsed directly as a JSON array of strings.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.personalize.response.NLSPScoreRatingResponse;
import com.garlavo.services.util.NLSUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NLSPScoreRatingRequest extends
        NLSPersonalizeRequest< NLSPScoreRatingResponse > {
    private String ids;

    public NLSPScoreRatingRequest(String[] ids) {
        // The array is joined once here; changing the caller's array afterwards does not affect
        // the request.
        this.ids = NLSUtil.getStringSeparateByComma(ids);
    }

    @Override
    public String getMethodName() {
        return "/rating/score";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
        }
        return params;
    }

    @Override
    public NLSPScoreRatingResponse parseResponse(String inputString)
            throws ParserException {
        try {
            // Non-string elements come back through optString in their string form. Input that is
            // not an array throws JSONException, which becomes ParserException.
            JSONArray array = new JSONArray(inputString);
            List< String > list = new ArrayList< String >();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
            // Wrapped as unmodifiable, so the response's list cannot be altered by its users.
            return new NLSPScoreRatingResponse(Collections
                    .unmodifiableList(list));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParserException(e);
        }
    }

    @Override
    public Class< NLSPScoreRatingResponse > getResponseClass() {
        // Returns null because parseResponse above is overridden and never asks for it.
        return null;
    }

}

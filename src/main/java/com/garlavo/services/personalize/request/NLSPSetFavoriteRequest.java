/*
 * Adds the given ids of one type to the favorites through "/favorite/set"; the answer is the base
 * operation response, which carries only the result.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds items of one type to the user's favorites.
 */
public class NLSPSetFavoriteRequest extends NLSPersonalizeOperationRequest {
    private String type;
    private String ids;

    public NLSPSetFavoriteRequest(String type, String[] typeIds) {
        this.type = type;
        // The ids are joined into one comma separated string here, when the request is built.
        this.ids = NLSUtil.getStringSeparateByComma(typeIds);
    }

    @Override
    public String getMethodName() {
        return "/favorite/set";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        // A new map on each call; an empty type or id string leaves its key out rather than
        // sending an empty value.
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
        }
        return params;
    }
}

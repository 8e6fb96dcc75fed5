package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.util.NLSUtil;

import java.util.Map;

/**
 * Reads the user's state (favorite, playlist, watch position) of the given items of one type.
 */
public class NLSPListContentRequest extends NLSPGetUserRecordRequest< NLSPListContentResponse > {
    private String ids;

    public NLSPListContentRequest(String type, String[] ids) {
        setType(type);
        // Joined once, here; later changes to the array do not reach the request.
        this.ids = NLSUtil.getStringSeparateByComma(ids);
    }

    @Override
    public String getMethodName() {
        return "/content/list";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        Map< String, String > params = super.getDefaultParams();
        if (!TextUtils.isEmpty(ids)) {
            params.put("ids", ids);
        }
        return params;
    }

    @Override
    public Class< NLSPListContentResponse > getResponseClass() {
        return NLSPListContentResponse.class;
    }
}

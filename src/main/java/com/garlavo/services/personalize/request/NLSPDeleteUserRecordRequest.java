package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests that remove records of one content type; the ids go out comma separated.
 */
public abstract class NLSPDeleteUserRecordRequest extends NLSPersonalizeOperationRequest {
    private String type;
    private String ids;

    public NLSPDeleteUserRecordRequest(String type, String[] typeIds) {
        this.type = type;
        // Joined once, here; later changes to the array do not reach the request.
        this.ids = NLSUtil.getStringSeparateByComma(typeIds);
    }

    /**
     * A fresh, modifiable map, so subclasses add their own keys to it.
     */
    @Override
    public Map< String, String > getDefaultParams() {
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

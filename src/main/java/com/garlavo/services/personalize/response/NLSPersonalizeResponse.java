/*
 * Holds a personalize reply whose single result string serves as both the result and the code. The
 * reply counts as success when that string is empty or exactly "success". NLSUtil turns it into a
 * message under the "personalize" group.
 */
package com.garlavo.services.personalize.response;

import android.text.TextUtils;

import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.util.NLSUtil;

public class NLSPersonalizeResponse extends NLSAbsCodeResponse {
    public static final String NLSP_RESULT_MSG_SUCCESS = "success";
    public static final String NLSP_RESULT_MSG_NOTFOUND = "notfound";
    public static final String NLSP_RESULT_MSG_UNAUTHORIZED = "unauthorized";
    public static final String NLSP_RESULT_MSG_EXPIRED = "expired";
    public static final String NLSP_RESULT_MSG_BADREQUEST = "badrequest";
    public static final String NLSP_RESULT_MSG_SERVERERROR = "servererror";

    private String result;
    public String getResult() {
        return result;
    }

    @Override
    public String getCode() {
        return result;
    }

    @Override
    public boolean isSuccess() {
        // A null or empty result counts as success, so a reply without the field is not a failure.
        // The comparison is case-sensitive, so "Success" is not a success.
        return TextUtils.isEmpty(result) || TextUtils.equals("success", result);
    }

    @Override
    public String getResultMsg() {
        return NLSUtil.getResultMsg("personalize", result);
    }
}

package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of an activation mail request; "activationsent" once the mail is on its way.
 */
public class NLSSendActivationEmailResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_ACTIVATIONSENT, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("activation", getCode());
	}
}

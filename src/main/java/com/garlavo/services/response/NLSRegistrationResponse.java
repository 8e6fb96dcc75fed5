package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of a registration; the code is "registered" when the account was created.
 */
public class NLSRegistrationResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_REGISTERED, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("register", getCode());
	}
}

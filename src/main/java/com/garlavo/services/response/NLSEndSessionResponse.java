package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of ending the session. The app ends its session locally whatever the server says and then
 * reports an empty answer, so an answer without a code counts as success like "logout".
 */
public class NLSEndSessionResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.isEmpty(getCode())
				|| TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_LOGOUT, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("logout", getCode());
	}
}

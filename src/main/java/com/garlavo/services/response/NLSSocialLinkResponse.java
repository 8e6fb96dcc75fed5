package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of linking a social sign-in to an account; "loginsuccess" when the credentials matched.
 */
public class NLSSocialLinkResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_LOGINSUCCESS, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("authentication", getCode());
	}
}

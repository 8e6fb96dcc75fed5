package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of a password reset; "resetpasswordsent" once the mail is on its way.
 */
public class NLSResetPasswordResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_RESETPASSWORDSENT, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("resetpassword", getCode());
	}
}

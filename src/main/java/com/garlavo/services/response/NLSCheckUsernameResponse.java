package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of a username check; "available" when nobody holds the name.
 */
public class NLSCheckUsernameResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_AVAILABLE, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("checkusername", getCode());
	}
}

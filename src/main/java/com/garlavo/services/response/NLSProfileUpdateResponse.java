package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of a profile update; "updatesuccess" when the changes were stored.
 */
public class NLSProfileUpdateResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_UPDATESUCCESS, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("accountupdate", getCode());
	}
}

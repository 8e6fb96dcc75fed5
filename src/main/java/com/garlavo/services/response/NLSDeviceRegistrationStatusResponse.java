package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of polling a device code: "pending" until the code is used, "loginlinked" with the link
 * token once it was, "expired" when the code ran out.
 */
public class NLSDeviceRegistrationStatusResponse extends NLSAbsCodeResponse {

	public String getToken() {
		return getString("token");
	}

	public boolean isPending() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_PENDING, getCode());
	}

	public boolean isExpired() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_EXPIRED, getCode());
	}

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_LOGINLINKED, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("devicecode", getCode());
	}
}

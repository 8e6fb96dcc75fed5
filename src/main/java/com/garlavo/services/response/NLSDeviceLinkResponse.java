package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of linking a device; on "loginlinked" the data holds the link token, which later
 * authenticates this device without a password.
 */
public class NLSDeviceLinkResponse extends NLSAbsCodeResponse {

	public String getToken() {
		return getString("token");
	}

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_LOGINLINKED, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("devicelink", getCode());
	}
}

package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of unlinking a device; "updatesuccess" when the link is gone.
 */
public class NLSDeviceUnlinkResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_UPDATESUCCESS, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("deviceunlink", getCode());
	}
}

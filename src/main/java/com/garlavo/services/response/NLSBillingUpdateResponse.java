package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of a billing update; "billingupdatesuccess" when the billing details were stored.
 */
public class NLSBillingUpdateResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_BILLINGUPDATESUCCESS, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("billingupdate", getCode());
	}
}

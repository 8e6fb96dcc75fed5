package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.util.NLSUtil;

/**
 * Answer of applying a pay-per-view credit; "updatesuccess" when the credit was used.
 */
public class NLSApplyPPVCreditResponse extends NLSAbsCodeResponse {

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_UPDATESUCCESS, getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("accountupdate", getCode());
	}
}

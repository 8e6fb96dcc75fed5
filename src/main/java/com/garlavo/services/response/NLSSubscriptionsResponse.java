package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.NLSConstant;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSSubscription;

import java.util.List;

/**
 * The account's subscriptions: those running now and those that start later. The code is
 * "noaccess" when the account may not watch with them here.
 */
public class NLSSubscriptionsResponse extends NLSResponse {
	private List<NLSSubscription> subs;
	private List<NLSSubscription> futureSubs;

	public List<NLSSubscription> getSubs() {
		return subs;
	}

	public List<NLSSubscription> getFutureSubs() {
		return futureSubs;
	}

	public boolean isNoAccess() {
		return TextUtils.equals(NLSConstant.ResponseCode.RESPONSE_CODE_NOACCESS, getCode());
	}
}

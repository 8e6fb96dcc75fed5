/*
 * Polls the session state through "/sessionpoll", optionally naming a user id, and parses the
 * reply text into a NLSSessionCheckResponse with NLSParseUtil.parseData.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSSessionCheckResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSSessionCheckRequest extends NLSAbsRequest<NLSSessionCheckResponse> {
	private String uid;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	@Override
	public String getMethodName() {
		return "/sessionpoll";
	}

	@Override
	public NLSSessionCheckResponse parseResponse(String inputString) throws ParserException {
		return NLSParseUtil.parseData(inputString, NLSSessionCheckResponse.class);
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		// The uid entry is added only when setUid was given a non-empty value; otherwise the poll
		// goes out with an empty parameter map.
		if(!TextUtils.isEmpty(uid)) parameters.put("uid", uid);
		return parameters;
	}
}

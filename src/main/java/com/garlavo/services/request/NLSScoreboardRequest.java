/*
 * Builds the parameters for the "/scoreboard" call, whose reply is read as a
 * NLSGameScheduleResponse; callers set only the filters they need, and each unset filter is left
 * out of the map.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSGameScheduleResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSScoreboardRequest extends NLSContentRequest<NLSGameScheduleResponse> {
	
	private String sid;
	private String lid;
	private String tid;
	/**
	 * -1 marks ac as unset; getDefaultParams sends it only when it is zero or more, so setAc(0)
	 * goes out as "0" while setAc(-1) drops the key.
	 */
	private int ac = -1;

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setAc(int ac) {
		this.ac = ac;
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		if(!TextUtils.isEmpty(sid)) parameters.put("sid", sid);
		if(!TextUtils.isEmpty(lid)) parameters.put("lid", lid);
		if(!TextUtils.isEmpty(tid)) parameters.put("tid", tid);
		if(ac >= 0) parameters.put("ac", String.valueOf(ac));
		return parameters;
	}

	@Override
	public String getMethodName() {
		return "/scoreboard";
	}

	@Override
	public Class<NLSGameScheduleResponse> getResponseClass() {
		return NLSGameScheduleResponse.class;
	}

}

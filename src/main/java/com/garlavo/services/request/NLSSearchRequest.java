/*
 * Collects optional search filters through setters and turns them into the parameter map for the
 * "/search" call, whose reply is read as a NLSSearchResponse. Each field starts in an unset state
 * and getDefaultParams adds only those given a usable value, so a fresh request sends an empty
 * map.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSSearchResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSSearchRequest extends NLSContentRequest<NLSSearchResponse> {
	
	/** Type for Search By Title/ID/Description */
	public static int SEARCH_BY_TITLE_ID_DESC = 0;
	/** Type for Search By Cast */
	public static int SEARCH_BY_CAST = 1;
	/** Type for Search By Keyword */
	public static int SEARCH_BY_KEYWORD = 2;
	/** Type for Search By Title Starting */
	public static int SEARCH_BY_TITLE_STARTING = 3;
	/** Type for Search By Title/Keyword */
	public static int SEARCH_BY_TITLE_KEYWORD = 4;
	/** Type for Search By Terms */
	public static int SEARCH_BY_TERMS = 5;
	
	/**
	 * Integer.MIN_VALUE marks the type as unset; being negative, it keeps "type" out of the map
	 * until setType gives zero or more.
	 */
	private int type = Integer.MIN_VALUE;
	private String fq; 
	private String cid;
	private String sid;
	private String lid;
	private String days;
	private String mindate;
	private String maxdate;
	private String param;
	/**
	 * Integer.MIN_VALUE also marks ps and pn as unset, but unlike type these must be above zero to
	 * be sent, so setPs(0) or setPn(0) still leaves them out.
	 */
	private int ps = Integer.MIN_VALUE;
	private int pn = Integer.MIN_VALUE;
	private String query;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getFq() {
		return fq;
	}
	public void setFq(String fq) {
		this.fq = fq;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getMindate() {
		return mindate;
	}
	public void setMindate(String mindate) {
		this.mindate = mindate;
	}
	public String getMaxdate() {
		return maxdate;
	}
	public void setMaxdate(String maxdate) {
		this.maxdate = maxdate;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public int getPs() {
		return ps;
	}
	public void setPs(int ps) {
		this.ps = ps;
	}
	public int getPn() {
		return pn;
	}
	public void setPn(int pn) {
		this.pn = pn;
	}
	/**
	 * The free-text query is read and written through getS and setS and goes out under the key
	 * "s".
	 */
	public String getS() {
		return query;
	}
	public void setS(String query) {
		this.query = query;
	}
	
	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		if(type >= 0) parameters.put("type", String.valueOf(type));
		// String filters are sent only when TextUtils.isEmpty is false, so null and "" both omit
		// the key, while a blank such as " " is still sent.
		if(!TextUtils.isEmpty(fq)) parameters.put("fq", fq);
		if(!TextUtils.isEmpty(cid)) parameters.put("cid", cid);
		if(!TextUtils.isEmpty(sid)) parameters.put("sid", sid);
		if(!TextUtils.isEmpty(lid)) parameters.put("lid", lid);
		if(!TextUtils.isEmpty(days)) parameters.put("days", days);
		if(!TextUtils.isEmpty(mindate)) parameters.put("mindate", mindate);
		if(!TextUtils.isEmpty(maxdate)) parameters.put("maxdate", maxdate);
		if(!TextUtils.isEmpty(param)) parameters.put("param", param);
		if(ps > 0) parameters.put("ps", String.valueOf(ps));
		if(pn > 0) parameters.put("pn", String.valueOf(pn));
		if(!TextUtils.isEmpty(query)) parameters.put("s", query);
		return parameters;
	}
	@Override
	public String getMethodName() {
		return "/search";
	}
	@Override
	public Class<NLSSearchResponse> getResponseClass() {
		return NLSSearchResponse.class;
	}
}

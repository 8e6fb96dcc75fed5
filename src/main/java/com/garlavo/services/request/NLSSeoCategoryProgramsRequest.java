/*
 * Requests the programs of one category named by the seoName given at construction, with optional
 * paging and sort; the name becomes part of the path and the reply is read as a
 * NLSCategoryProgramsResponse.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSCategoryProgramsResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSSeoCategoryProgramsRequest extends NLSContentRequest<NLSCategoryProgramsResponse> {

	private static final long serialVersionUID = -3935887423617907806L;
	
	private String seoName;
	/**
	 * Integer.MIN_VALUE marks page size and page number as unset; getDefaultParams sends each only
	 * when it is above zero.
	 */
	private int ps = Integer.MIN_VALUE;
	private int pn = Integer.MIN_VALUE;
	private String sort;
	
	public NLSSeoCategoryProgramsRequest(String seoName){
		this.seoName = seoName;
	}

	public String getSeoName() {
		return seoName;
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

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		if(ps > 0) parameters.put("ps", String.valueOf(ps));
		if(pn > 0) parameters.put("pn", String.valueOf(pn));
		if(!TextUtils.isEmpty(sort)) parameters.put("sort", sort);
		return parameters;
	}

	@Override
	public String getMethodName() {
		// The name is appended as is, so "news" gives "/category/news", and a null name gives
		// "/category/null".
		return "/category/"+seoName;
	}

	@Override
	public Class<NLSCategoryProgramsResponse> getResponseClass() {
		return NLSCategoryProgramsResponse.class;
	}


}

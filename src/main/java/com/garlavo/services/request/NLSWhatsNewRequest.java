/*
 * Lists programs either from the latest listing or from one named category, reading the reply as a
 * NLSCategoryProgramsResponse; the no-argument constructor leads to "/latest" and a seoName leads
 * to "/category/" plus that name.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.response.NLSCategoryProgramsResponse;

import java.util.HashMap;
import java.util.Map;

public class NLSWhatsNewRequest extends NLSContentRequest<NLSCategoryProgramsResponse> {

	private static final long serialVersionUID = -3935887423617907806L;
	
	private String seoName;
	/**
	 * Integer.MIN_VALUE marks paging as unset; only values above zero are sent.
	 */
	private int ps = Integer.MIN_VALUE;
	private int pn = Integer.MIN_VALUE;
	private String sort;
	
	public NLSWhatsNewRequest(){
	}

	public NLSWhatsNewRequest(String seoName){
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
		// Paging and sorting only apply to a category listing
		if(!TextUtils.isEmpty(seoName)){
			// Without a seoName, any ps, pn or sort that was set is ignored and the map stays
			// empty.
			if(ps > 0) parameters.put("ps", String.valueOf(ps));
			if(pn > 0) parameters.put("pn", String.valueOf(pn));
			if(!TextUtils.isEmpty(sort)) parameters.put("sort", sort);
		}
		return parameters;
	}

	@Override
	public String getMethodName() {
		// An empty string counts like null here, so new NLSWhatsNewRequest("") also goes to
		// "/latest".
		return TextUtils.isEmpty(seoName)? "/latest" : "/category/"+seoName;
	}

	@Override
	public Class<NLSCategoryProgramsResponse> getResponseClass() {
		return NLSCategoryProgramsResponse.class;
	}

	
}

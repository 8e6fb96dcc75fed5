/*
 * Asks "/totalcost" for the price of either one product or a list of bundles, with an optional
 * promo code and location details, and parses the reply into a NLSTotalCostResponse. The
 * constructor used decides whether productid or bundleid is set; the other stays null and is left
 * out of the parameters.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSTotalCostResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NLSTotalCostRequest extends NLSAbsRequest<NLSTotalCostResponse> {

	private String productid;
	private ArrayList<String> bundleid;
	private String promo;
	private String country;
	private String state;
	private String zip;
	
	/**
	 * Construct a product-based cost request.
	 * 
	 * @param productid Id associated with a product
	 */
	public NLSTotalCostRequest(String productid){
		this.productid = productid;
	}
	
	/**
	 * Construct a bundle-based cost request.
	 * 
	 * @param bundleid Ids associated with bundles
	 */
	public NLSTotalCostRequest(ArrayList<String> bundleid){
		this.bundleid = bundleid;
	}
	
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getProductid() {
		return productid;
	}
	/**
	 * Returns the list held by this request, so changes made to it before getDefaultParams runs
	 * show up in the sent value.
	 */
	public ArrayList<String> getBundleid() {
		return bundleid;
	}
	public String getPromo() {
		return promo;
	}
	public void setPromo(String promo) {
		this.promo = promo;
	}

	@Override
	public String getMethodName() {
		return "/totalcost";
	}

	@Override
	public NLSTotalCostResponse parseResponse(String inputString) throws ParserException {
		return NLSParseUtil.parseData(inputString, NLSTotalCostResponse.class);
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		if(!TextUtils.isEmpty(productid)) parameters.put("productid", productid);
		// A null or empty bundle list adds no "bundleid" entry at all.
		if(bundleid != null && !bundleid.isEmpty()){
			StringBuilder stringBuilder = new StringBuilder();
			for(String id : bundleid){
				// Each id is followed by a comma, so the list ["a", "b"] becomes "a,b," with a
				// trailing comma.
				stringBuilder.append(id).append(",");
			}
			parameters.put("bundleid", stringBuilder.toString());
		}
		if(!TextUtils.isEmpty(promo)) parameters.put("promo", promo);
		if(!TextUtils.isEmpty(country)) parameters.put("country", country);
		if(!TextUtils.isEmpty(state)) parameters.put("state", state);
		if(!TextUtils.isEmpty(zip)) parameters.put("zip", zip);
		return parameters;
	}
	
}

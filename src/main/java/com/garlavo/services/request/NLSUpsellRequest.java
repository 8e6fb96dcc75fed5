/*
 * Builds an "/accountupdate" call carrying upsell or cross-sell choices and payment details for
 * one of the listed pay types, then parses the reply into a NLSUpsellResponse. Setters may fill
 * the fields in any order; getDefaultParams sends only those that were set, plus a fixed "device"
 * flag.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSUpsellResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSUpsellRequest extends NLSAbsRequest<NLSUpsellResponse> {
	/**
	 * Each pay type maps to the lowercase string sent as "paytype", so GOOGLEPLAY goes out as
	 * "googleplay".
	 */
	public enum UpsellPayType {

		GOOGLEPLAY("googleplay"), AMAZON("amazon"), ROKU("roku");

		private UpsellPayType(String v) {
			value = v;
		}

		private String value;

		public String getValue() {
			return value;
		}

	}

	private static final long serialVersionUID = 4429553946826294163L;

	private String upsell;
	private String crosssell;
	private UpsellPayType paytype;
	private String receipt;

	/**
	 * Both auto-renew flags default to false and are sent only as "true"; false is expressed by
	 * leaving the key out, never by sending "false".
	 */
	private boolean googleplayautorenew;

	private String googleplaysignature;

	private String amazonuid;

	private boolean rokuautorenew;

	public void setUpsell(String upsell) {
		this.upsell = upsell;
	}

	public void setCrosssell(String crosssell) {
		this.crosssell = crosssell;
	}

	public void setPaytype(UpsellPayType paytype) {
		this.paytype = paytype;
	}

	public void setGoogleplayautorenew(boolean googleplayautorenew) {
		this.googleplayautorenew = googleplayautorenew;
	}

	public void setGoogleplaysignature(String googleplaysignature) {
		this.googleplaysignature = googleplaysignature;
	}

	public void setAmazonuid(String amazonuid) {
		this.amazonuid = amazonuid;
	}

	public void setRokuautorenew(boolean rokuautorenew) {
		this.rokuautorenew = rokuautorenew;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		// String fields are sent only when neither null nor empty.
		if (!TextUtils.isEmpty(upsell)) {
			parameters.put("upsell", upsell);
		}
		if (!TextUtils.isEmpty(crosssell)) {
			parameters.put("crosssell", crosssell);
		}
		// A null pay type leaves "paytype" out of the map.
		if (paytype != null) {
			parameters.put("paytype", paytype.getValue());
		}
		if (!TextUtils.isEmpty(receipt)) {
			parameters.put("receipt", receipt);
		}
		if (googleplayautorenew) {
			parameters.put("googleplayautorenew", "true");
		}
		if (!TextUtils.isEmpty(googleplaysignature)) {
			parameters.put("googleplaysignature", googleplaysignature);
		}
		if (!TextUtils.isEmpty(amazonuid)) {
			parameters.put("amazonuid", amazonuid);
		}
		if (rokuautorenew) {
			parameters.put("rokuautorenew", "true");
		}

		// The "device" entry is always added as "true", even when no other field was set.
		parameters.put("device", "true");
		return parameters;
	}

	@Override
	public String getMethodName() {
		return "/accountupdate";
	}

	@Override
	public NLSUpsellResponse parseResponse(String inputString) throws ParserException {
		return NLSParseUtil.parseData(inputString, NLSUpsellResponse.class);
	}
}

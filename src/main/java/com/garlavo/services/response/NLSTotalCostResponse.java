/*
 * Reads a price quote from the code-bearing base response. Each getter looks up its value by key
 * through getString or getBoolean, and the amounts stay as strings. The quote counts as successful
 * only when the code is exactly totalcost, and the message text comes from NLSUtil under the
 * totalcost group.
 */
package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

public class NLSTotalCostResponse extends NLSAbsCodeResponse {

	private String cost;
	private String discount;
	private String promoname;
	/**
	 * 是否重复收费套餐
	 */
	private boolean recurring;
	private String tax;
	private String total;
	private String currency;

	public String getCost() {
		return getString("cost");
	}

	public String getDiscount() {
		return getString("discount");
	}

	public String getPromoname() {
		return getString("promoname");
	}

	public boolean isRecurring() {
		return getBoolean("recurring");
	}

	public String getTax() {
		return getString("tax");
	}

	public String getTotal() {
		return getString("total");
	}

	public String getCurrency() {
	    return getString("currency");
    }

	@Override
	public boolean isSuccess() {
		return TextUtils.equals(getCode(), "totalcost");
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("totalcost", getCode());
	}
}

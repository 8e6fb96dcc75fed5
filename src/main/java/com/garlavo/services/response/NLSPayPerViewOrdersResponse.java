/*
 * Wraps the list of pay-per-view orders, which the getter returns as stored, or null if it was
 * never filled.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSOrder;

import java.util.List;

public class NLSPayPerViewOrdersResponse extends NLSResponse {

	private List<NLSOrder> orders;

	/**
	 * @return the orders
	 */
	public List<NLSOrder> getOrders() {
		return orders;
	}
}

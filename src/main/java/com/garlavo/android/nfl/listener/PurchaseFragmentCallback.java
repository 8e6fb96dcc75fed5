/*
 * Callback that receives a chosen purchase's period, product name, price and product id.
 */
package com.garlavo.android.nfl.listener;

public interface PurchaseFragmentCallback
{
	void onPurchase(String period, String productName, String price, String productId);
}

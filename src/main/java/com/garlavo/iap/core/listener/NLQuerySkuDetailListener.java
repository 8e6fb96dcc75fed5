/*
 * Callback receiving the result of a detail query along with the list of purchasable items it
 * produced.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.PurchasableItem;

import java.util.ArrayList;

public interface NLQuerySkuDetailListener {
    public void onQueryDetailFinished(Result result, ArrayList<PurchasableItem> skuList);
}

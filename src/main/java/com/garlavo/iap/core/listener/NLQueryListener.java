package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.PurchasableItem;

import java.util.ArrayList;

/**
 * Receives the outcome of an item query together with the items it returned.
 */
public interface NLQueryListener {
    /**
     *
     * @param result Results to check the success of query
     * @param skuList Queried items
     */
    public void onQueryFinished(Result result, ArrayList<PurchasableItem> skuList);
}

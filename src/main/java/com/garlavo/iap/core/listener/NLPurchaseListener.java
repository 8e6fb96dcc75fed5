/*
 * Callback receiving the result of a purchase together with the purchasable item involved.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.PurchasableItem;

public interface NLPurchaseListener {
    public void onPurchaseFinished(Result result, PurchasableItem pi);
}

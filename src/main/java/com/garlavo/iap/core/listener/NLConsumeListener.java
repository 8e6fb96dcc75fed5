/*
 * Callback receiving the result of consuming a purchasable item, with that item.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.PurchasableItem;

public interface NLConsumeListener {
    public void onConsumeFinished(Result result, PurchasableItem pi);
}

/*
 * Callback told when a purchase finishes, with the item bought, its outcome and its receipt.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;

public interface OnPurchaseListener
{

    void onPurchaseFinished(PurchasableItem purchasableItem, Result result, IapReceipt receipt);

}

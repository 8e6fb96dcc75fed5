/*
 * Contract for a step that handles receipts after a query or a purchase. inMainThread tells the
 * helper whether to call process directly on the calling thread or inside a background task.
 */
package com.garlavo.iap.core.processerer;

import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.payment.IapReceipt;

import java.util.List;

public interface ReceiptProcess
{

    String getTag();

    void process(IPurchase helper, List<IapReceipt> receipts, ActionType actionType);

    boolean inMainThread();

    enum ActionType
    {
        QUERY,
        PURCHASE
    }

}

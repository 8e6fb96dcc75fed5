/*
 * Reports in-app purchase outcomes to analytics. trackPurchaseEvent sends one start event built
 * from the item's receipt, named as a confirmation or an error according to the result.
 * trackFabricEvent logs a diagnostics event through Crashlytics Answers when an item has no
 * product detail, recording its SKU as unavailable.
 */
package com.garlavo.android.nfl.util;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.CustomEvent;
import com.garlavo.android.nltracking_plugin.api.NLTrackingHelper;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.PurchaseType;

public class AppTrackingUtil extends TrackingUtil {
    public static void trackPurchaseEvent(final PurchasableItem purchasableItem, final Result mResult) {
        // Nothing is tracked for an item without a receipt, even when the result is a failure.
        if (purchasableItem != null && purchasableItem.getReceipt() != null) {
            IapReceipt receipt = purchasableItem.getReceipt();
            String event = null;
            NLTrackingBasicParams params = new NLTrackingBasicParams();
            params.put("purchaseSku", receipt.getSku());
            if (purchasableItem.getProductDetail() != null) {
                params.put("purchaseName", purchasableItem.getProductDetail().getTitle());
            }
            // Consumable purchases are flagged as PPV packages, and every other purchase type
            // sends false.
            params.put("isPPVPackage", receipt.getPurchaseType() == PurchaseType.CONSUMABLE);
            if (mResult != null && mResult.isSuccess()) {
                params.put("purchaseOrderId", receipt.getOrderId());
                event = "PURCHASE_CONFIRMATION";
            } else {
                // A null result counts as a failure with a fixed message, while a non-success
                // result sends the name of its code enum.
                params.put("errorMessage", mResult == null ? "purchase failed" : mResult.getCode().name());
                event = "PURCHASE_ERROR";
            }
            NLTrackingHelper.trackStartEvent(event, params);
        }
    }

    public static void trackFabricEvent(PurchasableItem purchasableItem) {
        if (purchasableItem != null && purchasableItem.getProductDetail() == null) {
            Crashlytics.getInstance().answers.logCustom(new CustomEvent("App Diagnostics")
                    .putCustomAttribute("In-App Purchase", "SKU Unavailable: " + purchasableItem.getSku()));
        }
    }
}

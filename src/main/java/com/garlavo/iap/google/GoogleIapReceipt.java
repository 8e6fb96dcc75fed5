/*
 * Snapshots a helper Purchase into the core IapReceipt form. It copies the sku, order id, purchase
 * time and developer payload at construction, and keeps the Purchase itself as the original object
 * that consume later casts back. A null purchase leaves every field except the payment name at its
 * default.
 */
package com.garlavo.iap.google;

import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchaseType;
import com.garlavo.iap.google.helper.Purchase;

public class GoogleIapReceipt implements IapReceipt {

    private final String paymentName;
    private String sku;
    private PurchaseType purchaseType;
    private String orderId;
    private long purchaseTime;
    /**
     * True for any receipt built from a non-null purchase; afterwards only setAvailable changes
     * it.
     */
    private boolean available;
    private String customData;
    private Purchase originalObj;

    public GoogleIapReceipt(Purchase purchase, String paymentName) {
        this.paymentName = paymentName;

        if (purchase != null) {
            this.sku = purchase.getSku();
            this.orderId = purchase.getOrderId();
            this.purchaseTime = purchase.getPurchaseTime();
            this.available = true;
            this.customData = purchase.getDeveloperPayload();
            this.originalObj = purchase;

            // Item type is compared ignoring case: "inapp" maps to CONSUMABLE, "subs" maps to
            // SUBSCRIPTION, and any other value leaves purchaseType null.
            if ("inapp".equalsIgnoreCase(purchase.getItemType())) {
                this.purchaseType = PurchaseType.CONSUMABLE;
            } else if ("subs".equalsIgnoreCase(purchase.getItemType())) {
                this.purchaseType = PurchaseType.SUBSCRIPTION;
            }
        }
    }

    @Override
    public String getPaymentName() {
        return paymentName;
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public long getPurchaseTime() {
        return purchaseTime;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public String getCustomData() {
        return customData;
    }

    @Override
    public Purchase getOriginalObj() {
        return originalObj;
    }

    @Override
    public String toString() {
        // Prints only the class of the original object, not its contents.
        return "GoogleIapReceipt{" +
                "paymentName='" + paymentName + '\'' +
                ", sku='" + sku + '\'' +
                ", purchaseType=" + purchaseType +
                ", orderId='" + orderId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", available=" + available +
                ", customData='" + customData + '\'' +
                ", originalObj=" + (originalObj == null ? null : originalObj.getClass()) +
                '}';
    }
}

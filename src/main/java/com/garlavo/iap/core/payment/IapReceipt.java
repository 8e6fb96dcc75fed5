/*
 * Describes one purchase record: its SKU, payment name, purchase type, underlying object, order
 * id, purchase time and custom data, plus an availability flag that can be set.
 */
package com.garlavo.iap.core.payment;

public interface IapReceipt
{

    String getSku();

    String getPaymentName();

    PurchaseType getPurchaseType();

    Object getOriginalObj();

    long getPurchaseTime();

    String getCustomData();

    boolean isAvailable();

    void setAvailable(boolean isAvailable);

    String getOrderId();
}

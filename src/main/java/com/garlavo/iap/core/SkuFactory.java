package com.garlavo.iap.core;

import com.garlavo.iap.core.payment.PurchasableItem;

/**
 * Get actual sku of a {@link PurchasableItem}.
 */
public interface SkuFactory {

    /**
     * Convert {@link PurchasableItem} to actual sku.
     *
     * @param item The item.
     * @return actual sku used to purchase.
     */
    String getSku(PurchasableItem item);
}

/*
 * Maps a purchasable item's SKU through IapManager.getSku, returning null when the item or its SKU
 * is null.
 */
package com.garlavo.android.nfl.iap;

import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.iap.core.SkuFactory;
import com.garlavo.iap.core.payment.PurchasableItem;

public class GoogleSkuFactory implements SkuFactory {
  @Override
  public String getSku(PurchasableItem item) {
    return item != null && item.getSku() != null ? IapManager.getSku(item.getSku()) : null;
  }
}

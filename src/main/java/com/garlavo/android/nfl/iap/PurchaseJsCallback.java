/*
 * Bridges purchase clicks from web content to the purchase fragment: the page calls
 * WebViewCallback through the JavaScript interface, which forwards the values with the SKU
 * lower-cased.
 */
package com.garlavo.android.nfl.iap;

import android.webkit.JavascriptInterface;

import com.garlavo.android.nfl.ui.fragment.impl.PurchaseFragment;

public class PurchaseJsCallback {

  private final PurchaseFragment.PurchaseFragmentCallback mPurchaseListener;


  public PurchaseJsCallback(PurchaseFragment.PurchaseFragmentCallback purchaseListener) {
    mPurchaseListener = purchaseListener;
  }


  @JavascriptInterface
  public void WebViewCallback(String packages, String method, String sku, String code) {
    onRealClick(packages, method, sku, code);
  }

  private void onRealClick(String packages, String method, String sku, String code) {
    // Calls with a null SKU or no listener are dropped.
    if (mPurchaseListener != null && sku != null) {
      mPurchaseListener.onPurchase(packages, method, sku.toLowerCase(), code);
    }
  }
}

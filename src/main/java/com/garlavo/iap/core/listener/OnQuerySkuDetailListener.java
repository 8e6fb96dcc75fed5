/*
 * Callback receiving a detail query result plus a map from string keys to Detail objects.
 */
package com.garlavo.iap.core.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.payment.Detail;

import java.util.Map;

public interface OnQuerySkuDetailListener {

    public void onQueryDetailFinished(Result result, Map<String, ? extends Detail> skuDetailsMap);
}

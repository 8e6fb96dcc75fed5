/*
 * Callback that receives the query outcome together with product details keyed by string
 * identifiers.
 */
package com.garlavo.iap.google.listener;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.google.helper.SkuDetails;

import java.util.Map;

public interface OnQuerySkuDetailListener
{
    void onQueryDetailFinished(final Result result, final Map<String, SkuDetails> productDetails);
}

// Stand-in for com.android.billingclient.api.SkuDetails of Google's Play Billing Library (not served
// here): only the members the project reads, taken from the SKU's JSON as the store would give it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;
    private final JSONObject parsed;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsed = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getType() {
        return parsed.optString("type");
    }

    public String getPrice() {
        return parsed.optString("price");
    }

    public String getTitle() {
        return parsed.optString("title");
    }

    public String getDescription() {
        return parsed.optString("description");
    }

    public String getPriceCurrencyCode() {
        return parsed.optString("price_currency_code");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}

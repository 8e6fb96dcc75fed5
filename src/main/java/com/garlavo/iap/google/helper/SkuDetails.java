package com.garlavo.iap.google.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store details of one SKU, read from the JSON the billing service returns for it.
 */
public class SkuDetails
{
    private final String itemType;
    private final String sku;
    private final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException
    {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
    }

    public String getSku()
    {
        return sku;
    }

    @Override
    public String toString()
    {
        return "SkuDetails(" + itemType + "):" + json;
    }
}

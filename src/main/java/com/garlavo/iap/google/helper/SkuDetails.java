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
    private final String type;
    private final String price;
    private final String title;
    private final String description;
    private final String json;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException
    {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
        this.type = o.optString("type", itemType);
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getSku()
    {
        return sku;
    }

    public String getType()
    {
        return type;
    }

    public String getPrice()
    {
        return price;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    @Override
    public String toString()
    {
        return "SkuDetails(" + itemType + "):" + json;
    }
}

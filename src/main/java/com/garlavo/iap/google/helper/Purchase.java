/*
 * Parses one purchase's JSON once, in the constructor, and keeps the raw JSON and the signature
 * beside the fields read from it, so both can be checked or passed on unchanged. Every field is
 * final, so an instance does not change after it is built.
 */
package com.garlavo.iap.google.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the signed JSON it sent, the signature over that
 * JSON, and the fields read from it.
 */
public class Purchase
{
    private final String itemType;
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;
    private final String originalJson;
    private final String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException
    {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException here, so no Purchase is built. A missing key instead
        // gives an empty string or 0 through the opt calls below.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.developerPayload = o.optString("developerPayload");
        // Reads "token" first and falls back to "purchaseToken". When neither key is present the
        // result is the empty string.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    public String getItemType()
    {
        return itemType;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getSku()
    {
        return sku;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }

    public String getToken()
    {
        return token;
    }

    public String getOriginalJson()
    {
        return originalJson;
    }

    public String getSignature()
    {
        return signature;
    }

    @Override
    public String toString()
    {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}

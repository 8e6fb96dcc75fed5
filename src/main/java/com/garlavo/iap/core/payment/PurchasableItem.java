/*
 * Describes a product to buy by its SKU and purchase type, with custom data the caller may set.
 * After a purchase, a receipt can be attached with setReceipt and read back with getReceipt.
 */
package com.garlavo.iap.core.payment;

import java.io.Serializable;

/**
 * Only sku, type and customData survive Java serialization. The two transient fields come back
 * null after deserializing, so a receipt must be set again.
 */
public class PurchasableItem implements Serializable
{

    private String sku;

    private PurchaseType type;

    private String customData;

    /**
     * The receipt of the finished purchase of this item, null until set; and the store's detail of
     * its product, which nothing sets, so it stays null.
     */
    private transient IapReceipt receipt;

    private transient Detail productDetail;

    /**
     * customData stays null until setCustomData is called.
     */
    public PurchasableItem(String sku, PurchaseType type)
    {
        this.sku = sku;
        this.type = type;
    }

    public String getSku()
    {
        return sku;
    }

    public PurchaseType getType()
    {
        return type;
    }

    public String getCustomData()
    {
        return customData;
    }

    public void setCustomData(String customData)
    {
        this.customData = customData;
    }

    public IapReceipt getReceipt()
    {
        return receipt;
    }

    public void setReceipt(IapReceipt receipt)
    {
        this.receipt = receipt;
    }

    public Detail getProductDetail()
    {
        return productDetail;
    }

    /**
     * Leaves out the receipt and the product detail, so only the serialized fields appear.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("PurchasableItem{");
        sb.append("sku='").append(sku).append('\'');
        sb.append(", type=").append(type);
        sb.append(", customData=").append(customData);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Holds the result of one inventory query: code in this package fills it through addSkuDetails and
 * addPurchase, and callers look up details by SKU or read the purchases as a list. Both maps are
 * keyed by SKU, so adding a second entry with the same SKU replaces the first one. getAllOwnedSkus
 * returns the SKUs of the purchases whose item type equals the one given.
 */
package com.garlavo.iap.google.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one inventory query found: the purchases the user owns, keyed by SKU, and the details of
 * the SKUs that were asked for.
 */
public class Inventory
{
    private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory()
    {
    }

    public SkuDetails getSkuDetails(String sku)
    {
        return skuMap.get(sku);
    }

    public boolean hasDetails(String sku)
    {
        return skuMap.containsKey(sku);
    }

    public List<Purchase> getAllPurchases()
    {
        // Builds a new list on each call, so changing it leaves the inventory untouched. Its order
        // is whatever the HashMap gives.
        return new ArrayList<Purchase>(purchaseMap.values());
    }

    List<String> getAllOwnedSkus(String itemType)
    {
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchaseMap.values())
        {
            if (p.getItemType().equals(itemType))
            {
                result.add(p.getSku());
            }
        }
        return result;
    }

    void addSkuDetails(SkuDetails d)
    {
        skuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p)
    {
        purchaseMap.put(p.getSku(), p);
    }
}

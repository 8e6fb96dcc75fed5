/*
 * Holds a list of receipts and answers lookups by availability, purchase type and SKU. Each lookup
 * scans the list in order. List results are new ArrayLists, so changing them leaves the held list
 * alone.
 */
package com.garlavo.iap.core.payment;

import android.text.TextUtils;

import java.util.ArrayList;

public class Receipts
{

    private final ArrayList<IapReceipt> receipts;

    public Receipts(ArrayList<IapReceipt> receiptList)
    {
        // A null list becomes an empty one, so no lookup meets null. A non-null list is kept as
        // given, so later changes the caller makes to it show up here.
        this.receipts = (receiptList == null) ? new ArrayList<IapReceipt>(0) : receiptList;
    }

    public ArrayList<IapReceipt> getAll()
    {
        return new ArrayList<>(receipts);
    }

    public ArrayList<IapReceipt> getAllAvailable()
    {
        ArrayList<IapReceipt> list = new ArrayList<>();
        for (IapReceipt receipt : receipts)
        {
            if (receipt.isAvailable())
                list.add(receipt);
        }
        return list;
    }

    public ArrayList<IapReceipt> get(PurchaseType type)
    {
        ArrayList<IapReceipt> list = new ArrayList<>();
        for (IapReceipt receipt : receipts)
        {
            // Enum constants compare by reference here; passing null selects receipts whose type
            // is null.
            if (type == receipt.getPurchaseType())
                list.add(receipt);
        }
        return list;
    }

    /**
     * Returns the first receipt whose SKU matches, or null. TextUtils.equals treats two nulls as
     * equal, so a null SKU matches a receipt with a null SKU.
     */
    public IapReceipt get(String realSku)
    {
        for (IapReceipt receipt : receipts)
        {
            if (TextUtils.equals(realSku, receipt.getSku()))
                return receipt;
        }

        return null;
    }

    /**
     * Unlike get(String), this keeps scanning past an unavailable match. It returns true if any
     * receipt with that SKU is available.
     */
    public boolean checkAvailable(String realSku)
    {
        for (IapReceipt receipt : receipts)
        {
            if (TextUtils.equals(realSku, receipt.getSku()) && receipt.isAvailable())
                return true;
        }

        return false;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("Receipts{");
        sb.append("allReceipts=").append(receipts);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * The two kinds of purchase that an item or receipt can have.
 */
package com.garlavo.iap.core.payment;

public enum PurchaseType
{

    CONSUMABLE,
    SUBSCRIPTION

}

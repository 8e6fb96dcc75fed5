/*
 * Store-neutral description of a purchasable product, keeping the raw store object.
 */
package com.garlavo.iap.core.payment

interface Detail {
    val sku : String
    val type : PurchaseType

    val price : String

    val title : String
    val description : String

    val originalObj : Any

    val priceCurrencyCode: String

}

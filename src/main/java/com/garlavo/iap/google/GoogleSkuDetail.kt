/*
 * Adapts a Billing Library SkuDetails to the Detail interface by reading each field live from the
 * wrapped object.
 */
package com.garlavo.iap.google

import com.android.billingclient.api.SkuDetails
import com.garlavo.iap.core.payment.Detail
import com.garlavo.iap.core.payment.PurchaseType

open class GoogleSkuDetail(origin : SkuDetails) : Detail {
    private val skuDetails : SkuDetails = origin


    override val sku: String
        get() = skuDetails.sku

    override val type: PurchaseType
        get() = if( "subs" == skuDetails.type) PurchaseType.SUBSCRIPTION else PurchaseType.CONSUMABLE

    override val price: String
        get() = skuDetails.price

    override val title: String
        get() = skuDetails.title

    override val description: String
        get() = skuDetails.description

    /**
     * Returns the wrapped SkuDetails itself, which a caller can cast back.
     */
    override val originalObj: Any
        get() = skuDetails

    override val priceCurrencyCode: String
        get() = skuDetails.priceCurrencyCode

    var shortSku : String? = null

    override fun toString(): String {
        return "GoogleSkuDetail(origin=$skuDetails)"
    }

}

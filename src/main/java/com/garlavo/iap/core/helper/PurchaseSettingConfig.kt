/*
 * Bundles purchase settings: SKU strings by kind, a list of consumable SKU entries, a Store entry,
 * and holder SKUs as JSON.
 */
package com.garlavo.iap.core.helper

import org.json.JSONObject
import java.util.ArrayList

data class PurchaseSettingConfig(
    val isStore: Boolean,
    val mobileSupportSKUs: String?,
    val subSKUs: String?,
    val ppvSKUs: String?,
    val consumableSKUs: ArrayList<ConsumableSKU>?,
    val store: Store,
    val holderSKUs: JSONObject?,
    val freeSKUs: String?
)

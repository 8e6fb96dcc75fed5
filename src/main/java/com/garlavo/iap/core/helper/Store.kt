/*
 * Holds the store's key and secret strings together with optional SKU rule and validity strings.
 */
package com.garlavo.iap.core.helper

data class Store(
    val base64EncodedPublicKey: String,
    val shareSecret: String,
    val skuRulePPV: String?,
    val skuRuleSub: String?,
    val skuRule: String?,
    val validSKUs: String?
)

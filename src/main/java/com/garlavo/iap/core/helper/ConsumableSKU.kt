/*
 * Holds one consumable SKU entry: a rule plus optional expiry and validity strings.
 */
package com.garlavo.iap.core.helper

data class ConsumableSKU(val expireDate: String?, val validTime: String?, val rule: String)

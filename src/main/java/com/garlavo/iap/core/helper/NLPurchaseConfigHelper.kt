/*
 * Holds one in-app purchase configuration, parsed from a JSON object, and answers questions about
 * product identifiers against it. initPurchaseSetting must run first; until it finishes, every
 * query returns an empty string or false. A short SKU becomes a full store id by filling the
 * ${...} template picked by the subscription regex, the PPV regex or neither, and getShortSku,
 * getCode and getId walk the same template backwards to recover one field. isReceiptValid applies
 * the subscription regex, then the store's valid-SKU regex, then the consumable time rules. All
 * state is the single shared purchaseSetting and the flag that guards it.
 */
package com.garlavo.iap.core.helper

import android.text.TextUtils
import android.util.Log
import com.garlavo.iap.core.payment.IapReceipt
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

object NLPurchaseConfigHelper {

    /**
     * Guards the lateinit purchaseSetting; it is cleared at the start of each init, so a parse
     * that throws leaves the helper reporting not initialized.
     */
    private var configInitialized = false
    private lateinit var purchaseSetting: PurchaseSettingConfig

    /**
     * Missing strings come back as "" and a missing isStore as false. The "store" sub-object is
     * used when isStore is true and "dev" otherwise, and that sub-object must be present because
     * parseStore dereferences it.
     */
    fun initPurchaseSetting(purchaseSetting: JSONObject) {
        configInitialized = false

        val isStore = purchaseSetting.optBoolean("isStore")
        val mobileSupportSKUs = purchaseSetting.optString("mobileSupportSKUs")
        val subSKUs = purchaseSetting.optString("subSKUs")
        val ppvSKUs = purchaseSetting.optString("ppvSKUs")
        val freeSKUs = purchaseSetting.optString("freeSKUs")
        val consumableSKUs =
            parseConsumableSKUs(purchaseSetting.optJSONArray("consumableSKUs"))
        val store = parseStore(isStore, purchaseSetting)
        val holderSKUs = purchaseSetting.optJSONObject("holderSKUs")

        this.purchaseSetting = PurchaseSettingConfig(isStore,
            mobileSupportSKUs,
            subSKUs,
            ppvSKUs,
            consumableSKUs,
            store,
            holderSKUs,
            freeSKUs)

        configInitialized = true
    }

    fun isConfigInitSuccess(): Boolean {
        // The && short-circuits, so the lateinit field is only read after the flag shows it was
        // assigned.
        return configInitialized && purchaseSetting != null
    }

    /**
     * A null or empty array gives an empty list. Every element must be a JSON object, and absent
     * fields become "" rather than null.
     */
    private fun parseConsumableSKUs(ja: JSONArray?): ArrayList<ConsumableSKU> {
        return if (ja == null || ja.length() == 0) {
            ArrayList()
        } else {
            val consumableSKUs =
                ArrayList<ConsumableSKU>()
            for (i in 0 until ja.length()) {
                val jo = ja.optJSONObject(i)
                val expireDate: String = jo.optString("expireDate")
                val validTime: String = jo.optString("validTime")
                val rule: String = jo.optString("rule")
                consumableSKUs.add(ConsumableSKU(expireDate, validTime, rule))
            }
            consumableSKUs
        }
    }

    private fun parseStore(isStore: Boolean, jo: JSONObject?): Store {
        var jo = jo
        val key = if (isStore) "store" else "dev"
        jo = jo!!.optJSONObject(key)
        val base64EncodedPublicKey = jo.optString("base64EncodedPublicKey")
        val shareSecret = jo.optString("shareSecret")
        val skuRulePPV = getStoreField("skuRulePPV_android", jo)
        val skuRuleSub = getStoreField("skuRuleSub_android", jo)
        val skuRule = getStoreField("skuRule_android", jo)
        val validSKUs = getStoreField("validSKUs_android", jo)

        return Store(base64EncodedPublicKey, shareSecret, skuRulePPV, skuRuleSub, skuRule, validSKUs)
    }

    /**
     * Falls back to the key without the "_android" suffix, so "skuRule_android" left empty makes
     * the value come from "skuRule".
     */
    private fun getStoreField(key: String, jo: JSONObject): String {
        if (TextUtils.isEmpty(key)) return ""
        var value = jo.optString(key)
        if (TextUtils.isEmpty(value)) {
            value = jo.optString(key.replace("_android", ""))
        }

        return value
    }

    /**
     * 需要结合productId来解析的数据：
     * sku,code,id
     */
    fun getCompleteSku(shortSku: String, code: String = "", gameId: String = ""): String {
        // Subscription is tested before PPV, so a SKU matching both uses skuRuleSub. Example: rule
        // "${sku}_${code}", shortSku "Gold" and code "US" give "gold_us".
        if (!isConfigInitSuccess()) return ""
        val skuRule = if (isSubscriptionSku(shortSku))
            purchaseSetting.store.skuRuleSub
        else if (isPPVSku(shortSku))
            purchaseSetting.store.skuRulePPV
        else
            purchaseSetting.store.skuRule

        // With no rule, the short SKU is returned as given and is not lowercased.
        if (TextUtils.isEmpty(skuRule)) return shortSku

        var skuHolderValue = ""
        val skuHolders = purchaseSetting.holderSKUs
        // The holder key is matched to the whole short SKU, ignoring case, and return@SkuHolder
        // stops at the first match, so only that key's value is used.
        skuHolders?.apply {
            run SkuHolder@ {
                keys()?.run {
                    while (hasNext()) {
                        val key = next()
                        if (key.equals(shortSku, true)) {
                            skuHolderValue = skuHolders.optString(key)
                            return@SkuHolder
                        }
                    }
                }
            }
        }
        val value = mutableMapOf<String, String>()
        value["sku"] = shortSku
        value["code"] = code
        value["id"] = gameId
        value["skuHolder"] = skuHolderValue
        // Placeholders with no entry in the map become empty.
        val completeSku = replacePlaceholders(skuRule!!, value)
        Log.d("NL_CONFIG_HELPER", "complete Sku :// [ $completeSku ]")
        return completeSku.lowercase(Locale.US)
    }

    fun getShortSku(sku: String): String {
        if (!isConfigInitSuccess()) return ""
        // Any exception during extraction, such as an index past the end of the SKU, makes the
        // result "". getCode and getId behave the same way.
        return try {
            val skuRule = getSkuRule2(sku)
            extractSkuField(sku, skuRule, "sku")
        } catch (e: Exception) {
            ""
        }
    }

    fun getCode(sku: String): String {
        if (!isConfigInitSuccess()) return ""
        return try {
            val skuRule = getSkuRule2(sku)
            extractSkuField(sku, skuRule, "code")
        } catch (e: Exception) {
            ""
        }
    }

    fun getId(sku: String): String {
        if (!isConfigInitSuccess()) return ""
        return try {
            val skuRule = getSkuRule2(sku)
            extractSkuField(sku, skuRule, "id")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * An empty SKU yields an empty rule; extractSkuField already returns "" for an empty SKU
     * anyway.
     */
    private fun getSkuRule2(sku: String): String? {
        return when {
            TextUtils.isEmpty(sku) -> ""
            isSubscriptionSku(sku) -> purchaseSetting.store.skuRuleSub
            isPPVSku(sku) -> purchaseSetting.store.skuRulePPV
            else -> purchaseSetting.store.skuRule
        }
    }

    /**
     * Chooses the longest holder key contained in the SKU, ignoring case. With keys "gold" and
     * "goldplus" and SKU "x_goldplus_us", "goldplus" wins. Its value replaces ${skuHolder} only if
     * the SKU also contains that value; otherwise the placeholder is removed.
     */
    private fun replaceSkuHolder(skuRule2: String, sku: String): String {
        if (TextUtils.isEmpty(skuRule2)) return ""

        val skuHolders = purchaseSetting.holderSKUs ?: return skuRule2.replace("\${skuHolder}", "", true)
        val keys = skuHolders.keys() ?: return skuRule2.replace("\${skuHolder}", "", true)
        var skuHolderKey = ""
        while (keys.hasNext()) {
            val key = keys.next()
            if (sku.contains(key, true)) {
                if (skuHolderKey.length < key.length) {
                    skuHolderKey = key
                }
            }
        }
        if (TextUtils.isEmpty(skuHolderKey)) {
            return skuRule2.replace("\${skuHolder}", "", true)
        }
        val skuHolder = skuHolders.optString(skuHolderKey)
        return skuRule2.replace("\${skuHolder}", if (sku.contains(skuHolder, true)) skuHolder else "", true)
    }

    /**
     * Walks placeholders left to right. d1 indexes the remaining SKU directly, so any literal text
     * before a placeholder must have the same length in rule and SKU. Each skipped placeholder
     * drops the SKU up to its last non-alphanumeric character. Trace: rule "${sku}_${code}" with
     * SKU "gold_us". For "code", "gold_" is stripped to leave "us", the rule advances to
     * "${code}", and "us" is returned. For "sku", the greedy group stops before the last separator
     * and gives "gold".
     */
    private fun extractSkuField(sku: String, skuRule: String?, field: String): String {
        if (TextUtils.isEmpty(sku) || skuRule == null) return ""
        var skuRule2 = skuRule

        if (skuRule2.contains("\${skuHolder}")) {
            skuRule2 = replaceSkuHolder(skuRule2, sku)
        }
        var sku2 = sku

        while (skuRule2 != null) {
            val d1 = skuRule2.indexOf("\${")
            if (d1 == -1) return ""
            val d2 = skuRule2.indexOf("}", d1 + 2)
            if (d2 == -1) return ""
            val skuField = skuRule2.substring(d1 + 2, d2)

            val nowSkuRule = sku2.substring(d1)

            if (TextUtils.equals(skuField, field)) {
                val pattern = Pattern.compile("(.*)[^a-zA-Z0-9]")
                val matcher = pattern.matcher(nowSkuRule)
                return if (matcher.find()) {
                    matcher.group(1)
                } else {
                    nowSkuRule
                }
            } else {
                val pattern = Pattern.compile("(.*[^a-zA-Z0-9])")
                val matcher = pattern.matcher(nowSkuRule)
                if (matcher.find()) {
                    val replaceKey = matcher.group(1)
                    sku2 = nowSkuRule.replace(replaceKey, "")
                } else {
                    return ""
                }
            }
            // Skipping d2 + 2 passes the closing brace plus exactly one separator character.
            skuRule2 = skuRule2.substring(d2 + 2)
        }
        return ""
    }

    /**
     * 不需要结合productId来解析的数据：
     * isSubscriptionSku
     * isPPVSku
     * isMobileLocallySupportSku
     * getBase64EncodedPublicKey
     * isReceiptValid
     */
    fun isSubscriptionSku(sku: String = ""): Boolean {
        if (!isConfigInitSuccess()) return false
        if (TextUtils.isEmpty(sku)) return false
        val subSkuRegex = purchaseSetting.subSKUs
        if (TextUtils.isEmpty(subSkuRegex)) return false
        val pattern = Pattern.compile(subSkuRegex!!.lowercase(Locale.US))
        val matcher = pattern.matcher(sku.lowercase(Locale.US))
        return matcher.matches()
    }

    fun isFreeSKUs(sku: String = ""): Boolean {
        if (!isConfigInitSuccess()) return false
        if (TextUtils.isEmpty(sku)) return false
        val freeSkuRegex = purchaseSetting.freeSKUs
        if (TextUtils.isEmpty(freeSkuRegex)) return false
        val pattern = Pattern.compile(freeSkuRegex!!.lowercase(Locale.US))
        val matcher = pattern.matcher(sku.lowercase(Locale.US))
        return matcher.matches()
    }


    fun isPPVSku(sku: String = ""): Boolean {
        if (!isConfigInitSuccess()) return false
        if (TextUtils.isEmpty(sku)) return false
        val ppvSkuRegex = purchaseSetting.ppvSKUs
        if (TextUtils.isEmpty(ppvSkuRegex)) return false
        val pattern = Pattern.compile(ppvSkuRegex!!.lowercase(Locale.US))
        val matcher = pattern.matcher(sku.lowercase(Locale.US))
        return matcher.matches()
    }

    fun isMobileLocallySupportSku(sku: String): Boolean {
        if (!isConfigInitSuccess()) return false
        if (TextUtils.isEmpty(sku)) return false
        val mobileLocallySupportSkuRegex = purchaseSetting.mobileSupportSKUs
        // Unlike the other regex checks, an empty regex here means every SKU is supported.
        if (TextUtils.isEmpty(mobileLocallySupportSkuRegex)) return true
        val pattern = Pattern.compile(mobileLocallySupportSkuRegex!!.lowercase(Locale.US))
        val matcher = pattern.matcher(sku.lowercase(Locale.US))
        return matcher.matches()
    }

    fun getBase64EncodedPublicKey(): String {
        if (!isConfigInitSuccess()) return ""
        return purchaseSetting.store.base64EncodedPublicKey
    }

    fun isReceiptValid(receipt: IapReceipt?): Boolean {
        if (!isConfigInitSuccess()) return false
        if (receipt == null) return false
        val sku = receipt.sku
        if (TextUtils.isEmpty(sku)) return false

        //续费是auto renewing的，不需要校验本地参数
        if (isSubscriptionSku(sku)) return true

        //check valid sku。此处是校验配置的有效sku（subscription不包含）
        val validSkuRegex = purchaseSetting.store.validSKUs
        // An empty validSKUs regex puts no restriction on SKUs.
        if (!TextUtils.isEmpty(validSkuRegex)) {
            val pattern = Pattern.compile(validSkuRegex!!.lowercase(Locale.US))
            val matcher = pattern.matcher(receipt.sku.lowercase(Locale.US))
            if (!matcher.matches()) {
                Log.d("NL_CONFIG_HELPER", "package expired :// [" + receipt.sku + "]")
                return false
            }
        }

        //check expired sku （此处是校验consumable产品的 skuRule，用于时间有效期的验证）
        val consumableSKUs = purchaseSetting.consumableSKUs
        // Only rules whose regex fully matches the SKU are checked, and the first one found
        // expired returns false. An empty rule never matches because the SKU is non-empty.
        return if (consumableSKUs == null || consumableSKUs.size == 0) true else {
            consumableSKUs.forEach { consumableSKU ->
                val consumableSkuRegex: String = consumableSKU.rule
                val consumablePattern = Pattern.compile(consumableSkuRegex.lowercase(Locale.US))
                val consumableMatcher = consumablePattern.matcher(receipt.sku.lowercase(Locale.US))
                if (consumableMatcher.matches()) {
                    val validTime = consumableSKU.validTime
                    val expireDate = consumableSKU.expireDate
                    // validTime is in seconds while purchaseTime and the clock are in
                    // milliseconds, and it must parse as a whole number for any matching rule.
                    // Example: validTime "86400" and a purchase 25 hours ago give 90,000,000 -
                    // 86,400,000 > 0, so the receipt is expired.
                    if (validTime != null) {
                        if (currentTime() - receipt.purchaseTime - validTime.toLong() * 1000 > 0) {
                            Log.d("NL_CONFIG_HELPER", "package expired :// [" + receipt.sku + "]")
                            return false
                        }
                    } else if (expireDate != null) {
                        val expire = Date(expireDate).time
                        if (currentTime() - expire > 0) {
                            return false
                        }
                    }
                }
            }
            return true
        }
    }

    /**
     * Each pass replaces every copy of the first placeholder found, ignoring case. A key missing
     * from the map becomes "". The loop ends when no "${" with a later "}" remains, so a value
     * that itself contains ${...} is expanded on a later pass. Example: "${sku}.${code}" with sku
     * "a" and code "b" gives "a.b".
     */
    private fun replacePlaceholders(templateUrl: String, values: Map<String, String>): String {
        if (TextUtils.isEmpty(templateUrl)) return ""
        var refinedUrl = templateUrl
        while (true) {
            val d1 = refinedUrl.indexOf("\${")
            if (d1 == -1) break
            val d2 = refinedUrl.indexOf("}", d1 + 2)
            if (d2 == -1) break
            val key = refinedUrl.substring(d1 + 2, d2)
            val v = values[key] ?: ""
            refinedUrl = refinedUrl.replace(refinedUrl.substring(d1, d2 + 1), v, true)
        }
        return refinedUrl
    }

    fun showConfig(): String {
        if (!isConfigInitSuccess()) return ""
        return purchaseSetting.toString()
    }

    private fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    fun setServerTime(time: Long) {
        // Server time is not used; expiry checks use the device clock.
    }
}

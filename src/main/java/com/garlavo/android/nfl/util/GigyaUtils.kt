/*
 * Sends Gigya account login requests and checks their results. loginAccount is asynchronous: the
 * outcome reaches the supplied GSResponseListener, which can pass the GSResponse to isSuccess. The
 * DATA_CENTER constants hold region host names, and the KEY constants name request and response
 * fields.
 */
package com.garlavo.android.nfl.util

import com.gigya.socialize.GSObject
import com.gigya.socialize.GSResponse
import com.gigya.socialize.GSResponseListener
import com.gigya.socialize.android.GSAPI

import kotlin.jvm.JvmStatic

object GigyaUtils {

    const val DATA_CENTER_AU = "au1.gigya.com"
    const val DATA_CENTER_CN = "cn1.gigya-api.com"
    const val DATA_CENTER_EU = "eu1.gigya.com"
    const val DATA_CENTER_RU = "ru1.gigya.com"
    const val DATA_CENTER_US = "us1.gigya.com"

    const val ACCOUNT_REQUEST_KEY_LOGIN_ID = "loginID"
    const val ACCOUNT_REQUEST_KEY_PASSWORD = "password"
    const val ACCOUNT_RESPONSE_KEY_UID = "UID"
    const val ACCOUNT_RESPONSE_KEY_UID_SIGNATURE = "UIDSignature"
    const val ACCOUNT_RESPONSE_KEY_SIGNATURE_TIMESTAMP = "signatureTimestamp"

    const val METHOD_ACCOUNT_LOGIN = "accounts.login"

    @JvmStatic
    fun loginAccount(username: String, password: String, listener: GSResponseListener) {
        val request = GSObject()
        request.put(ACCOUNT_REQUEST_KEY_LOGIN_ID, username)
        request.put(ACCOUNT_REQUEST_KEY_PASSWORD, password)

        // Uses the shared GSAPI instance. The username goes in as the request context, which Gigya
        // returns to the listener with the response.
        GSAPI.getInstance().sendRequest(METHOD_ACCOUNT_LOGIN, request, listener, username)
    }

    @JvmStatic
    fun isSuccess(response: GSResponse?): Boolean {
        // A null response counts as failure. Only error code 0 counts as success.
        return response != null && response.errorCode == 0
    }
}

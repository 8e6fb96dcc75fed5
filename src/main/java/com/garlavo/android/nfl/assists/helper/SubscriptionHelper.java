/*
 * Keeps the signed-in user's subscriptions response in one process-wide instance and answers
 * access questions from it. loadSubscriptions asks APIManager for the subscriptions. It stores the
 * response only when the user is authenticated and at least one subscription's SKU is in the
 * configured supported list, then passes the response or error on to the caller's listener. The
 * queries read that stored response together with configuration params, while the carrier linking
 * strings are plain values set and read by callers.
 */
package com.garlavo.android.nfl.assists.helper;

import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSSubscription;
import com.garlavo.services.response.NLSSubscriptionsResponse;

import java.util.Arrays;
import java.util.List;

public class SubscriptionHelper {

    /**
     * Declared volatile for the double-checked lock in getInstance, so another thread sees either
     * null or a fully built instance.
     */
    private static volatile SubscriptionHelper instance;

    public static SubscriptionHelper getInstance() {
        if (instance == null) {
            synchronized (SubscriptionHelper.class) {
                if (instance == null) {
                    instance = new SubscriptionHelper();
                }
            }
        }
        return instance;
    } 

    /**
     * Non-null only when applySubscriptions last kept a response with a supported SKU.
     */
    private NLSSubscriptionsResponse subscriptionsResponse;

    /**
     * The carrier (vivo) linking state: the phone number (E1), the E2 token of the auto-detect and
     * the PIN the user typed.
     */
    private String vivoPhoneNum;
    private String e2;
    private String vivoPin;

    /**
     * True for an authenticated user who is either VIP per the authentication response or holds a
     * kept subscriptions response.
     */
    public boolean isHasSubscription() {
        return APIManager.getDefault().isAuthenticated()
                && ((APIManager.getDefault().getNLSAuthenticationResponse() != null
                && APIManager.getDefault().getNLSAuthenticationResponse().isVIP())
                || subscriptionsResponse != null);
    }

    /**
     * Clears the stored response first, so an error, a signed-out user or a response without a
     * supported SKU all drop what was held. One matching SKU is enough to keep the whole response;
     * for example, supported {a, b} and subscriptions with SKUs c and b keep it.
     */
    private void applySubscriptions(NLSSubscriptionsResponse response) {
        subscriptionsResponse = null;
        if (APIManager.getDefault().isAuthenticated() && response != null && response.getSubs() != null) {
            ArraySet<String> supportSKUs = getSupportSKU();
            for (NLSSubscription sub : response.getSubs()) {
                if (supportSKUs.contains(sub.getSku())) {
                    subscriptionsResponse = response;
                    break;
                }
            }
        }
    }

    /**
     * Besides a kept response, this also requires that response not to flag no access.
     */
    public boolean hasAccess() {
        return subscriptionsResponse != null && !subscriptionsResponse.isNoAccess();
    }

    /**
     * Null, not empty, when no response is held.
     */
    public List<NLSSubscription> getSubscriptions() {
        return subscriptionsResponse == null ? null : subscriptionsResponse.getSubs();
    }

    public List<NLSSubscription> getFutureSubscriptions() {
        return subscriptionsResponse == null ? null : subscriptionsResponse.getFutureSubs();
    }

    /**
     * The wrapper listener updates the stored state before the caller's listener runs, so the
     * caller can read the new state in its callback; the caller's listener may be null.
     */
    public Request loadSubscriptions(final VolleyListener<NLSSubscriptionsResponse> listener) {
        return APIManager.getDefault().loadSubscriptions(new VolleyListener<NLSSubscriptionsResponse>() {
            @Override
            public void onResponse(NLSSubscriptionsResponse response) {
                handleResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                applySubscriptions(null);
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }

            public void handleResponse(NLSSubscriptionsResponse response) {
                applySubscriptions(response);
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        });
    }

    /**
     * Builds a new set on every call from the comma-separated "mobileSupportSKUs" param. Entries
     * are not trimmed, so the param needs no spaces around commas to match SKUs exactly. A missing
     * or empty param gives an empty set, and then applySubscriptions keeps no response.
     */
    public ArraySet<String> getSupportSKU() {
        final String skuString = ConfigurationManager.NLConfigurations.getParam(
                "nl.service.purchase.settings", "mobileSupportSKUs");
        final ArraySet<String> supportSKU;
        if (TextUtils.isEmpty(skuString)) {
            supportSKU = new ArraySet<>();
        } else {
            String[] skus = skuString.split(",");
            supportSKU = new ArraySet<>(Arrays.asList(skus));
        }
        return supportSKU;
    }

    /**
     * The carrier linking is offered only where the configuration enables the "nl.nfl.vivo" feature.
     */
    public boolean isQualifyingForVivo() {
        return ConfigurationManager.NLConfigurations.isEnabled("nl.nfl.vivo");
    }

    /**
     * True when a held subscription is the carrier's product (the "nl.nfl.vivo" IDPRODUCT param).
     */
    public boolean hasVivoSubscription() {
        String product = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "IDPRODUCT");
        List<NLSSubscription> subs = getSubscriptions();
        if (TextUtils.isEmpty(product) || subs == null) {
            return false;
        }
        for (NLSSubscription sub : subs) {
            if (product.equals(sub.getSku())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a held subscription is one of the configured broadcast-lite products (the
     * comma-separated "bcliteSKUs" param of the purchase settings).
     */
    public boolean isBcliteSubscription() {
        String skuString = ConfigurationManager.NLConfigurations.getParam(
                "nl.service.purchase.settings", "bcliteSKUs");
        List<NLSSubscription> subs = getSubscriptions();
        if (TextUtils.isEmpty(skuString) || subs == null) {
            return false;
        }
        // Split like getSupportSKU, with no trimming.
        List<String> bcliteSKUs = Arrays.asList(skuString.split(","));
        for (NLSSubscription sub : subs) {
            if (bcliteSKUs.contains(sub.getSku())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name of the first held subscription, or null without one.
     */
    public String getSubscriptionName() {
        List<NLSSubscription> subs = getSubscriptions();
        // Returns the name of the first subscription in the list's order.
        return subs == null || subs.isEmpty() ? null : subs.get(0).getName();
    }

    public String getVivoPhoneNum() {
        return vivoPhoneNum;
    }

    public void setVivoPhoneNum(String vivoPhoneNum) {
        this.vivoPhoneNum = vivoPhoneNum;
    }

    public String getE2() {
        return e2;
    }

    public void setE2(String e2) {
        this.e2 = e2;
    }

    public String getVivoPin() {
        return vivoPin;
    }

    public void setVivoPin(String vivoPin) {
        this.vivoPin = vivoPin;
    }
}

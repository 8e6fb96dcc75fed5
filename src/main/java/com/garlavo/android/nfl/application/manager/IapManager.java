/*
 * Wraps a Google Play purchase manager and binds its consumable receipt to the user's account
 * through the app's purchase service. The purchase manager is rebuilt and set up on every dynamic
 * configuration change, and after its setup finishes it queries its receipts again after each
 * successful authentication. bind sends the first available consumable receipt, marks it bound on
 * success, then links the device if needed and refreshes the access token before reporting
 * success. Bind marks are kept in SharedPreferenceManager; hasSubscription reads them and a
 * successful consume removes them.
 */
package com.garlavo.android.nfl.application.manager;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.application.nlservice.AppPurchaseRequest;
import com.garlavo.android.nfl.iap.GoogleReceiptVerifier;
import com.garlavo.android.nfl.iap.GoogleSkuFactory;
import com.garlavo.android.nfl.iap.MasterProcessor;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.listener.NLPurchaseListener;
import com.garlavo.iap.core.listener.OnIapListener;
import com.garlavo.iap.core.listener.OnPurchaseListener;
import com.garlavo.iap.core.listener.OnSetupListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.PurchaseType;
import com.garlavo.iap.core.payment.Receipts;
import com.garlavo.iap.google.GoogleIapConfig;
import com.garlavo.iap.google.GoogleIapManager;
import com.garlavo.iap.google.helper.Purchase;
import com.garlavo.services.request.NLSPurchaseRequest;
import com.garlavo.services.response.NLSDeviceLinkResponse;
import com.garlavo.services.response.NLSPurchaseResponse;

import java.util.ArrayList;

public class IapManager extends BaseManager {

    /**
     * Static so that getCarrierCode and createGoogleIapManager have a context; set in onCreate.
     */
    private static Context appContext;
    /**
     * Null until the first dynamic configuration arrives; getPurchasedReceipt allows for that,
     * while getManager then returns null.
     */
    private IPurchase purchaseManager;

    private final OnSetupListener setupListener = new OnSetupListener() {

        @Override
        public void onSetupFinished(Result result) {
            // Registers the API listener whatever the setup result is, once for each finished
            // setup.
            APIManager.getDefault().registerNLAPIListener(nlApiListener);
        }
    };

    private final APIManager.NLAPIListener nlApiListener = new APIManager.NLAPIListener() {

        @Override
        public void onAuthenticate(boolean succeed) {
            if (succeed) {
                // Each successful authentication makes the store query its receipts again.
                purchaseManager.query(null);
            }
        }

        @Override
        public void onAccessToken(String token, boolean anonymous) {
        }
    };

    private final OnIapListener iapListener = new OnIapListener() {
        @Override
        public void onSetupFinished(@Nullable Result result) {
        }

        @Override
        public void onQueryFinished(@Nullable Result result, Receipts receipts) {
        }

        @Override
        public void onPurchaseFinished(PurchasableItem item, @Nullable Result result, IapReceipt receipt) {
        }

        @Override
        public void onConsumeFinished(@Nullable Result result, IapReceipt receipt) {
            // Only a successful consume that comes with a receipt removes that receipt's bind
            // mark.
            if (result == null || !result.isSuccess() || receipt == null) {
                return;
            }

            SharedPreferenceManager.getDefault().removeIapBindMark(receipt);
        }
    };

    public static IapManager getDefault() {
        return (IapManager) BaseManager.NLManagers.getManager("lib.manager.iap");
    }

    public static IPurchase getManager() {
        return getDefault().purchaseManager;
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        appContext = application.getApplicationContext();
        // Every configuration change, the first one included, replaces the purchase manager with a
        // new one built from the current settings and sets it up.
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(new ConfigurationManager
                .OnDynamicConfigurationChangedListener() {
            @Override
            public void onDynamicConfigurationChanged(ConfigurationManager manager, DynamicConfiguration configuration, boolean isFirst) {
                purchaseManager = createGoogleIapManager(manager);
                purchaseManager.registerListener(iapListener);
                purchaseManager.setup(setupListener);
            }
        });
    }

    /**
     * Purchase request with the Google Play pay type, carrying the purchase's original JSON as the
     * receipt together with its signature.
     */
    private class IapBindRequest extends AppPurchaseRequest {
        public IapBindRequest(Purchase purchase) {
            super();
            setPaytype(NLSPurchaseRequest.PayType.GOOGLEPLAY);
            setReceipt(purchase.getOriginalJson());
            setGoogleplaysignature(purchase.getSignature());
        }

        private static final long serialVersionUID = 7818153422634880228L;
    }

    public void bind(final OnBindIapListener listener) {
        bindPurchasedReceipt(new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((NLSPurchaseResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }

            public void handleResponse(NLSPurchaseResponse response) {
                // The device link and the token refresh run on any answer, so after a failed bind
                // the listener can get onResponseErrorCode and later onSuccess or onError as well.
                linkDeviceAndBind(listener);

                if (!response.isSuccess()) {
                    listener.onResponseErrorCode(response.getCode());
                }
            }
        });
    }

    /**
     * If there is no consumable receipt, or the receipt has no Google purchase object, the
     * callback gets onErrorResponse(null) and nothing is sent.
     */
    private void bindPurchasedReceipt(final VolleyListener callback) {

        final IapReceipt receipt = getPurchasedReceipt();
        if (receipt == null) {
            callback.onErrorResponse(null);
            return;
        }

        final Purchase google = (Purchase) receipt.getOriginalObj();
        if (google == null) {
            callback.onErrorResponse(null);
            return;
        }

        final VolleyListener listener = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((NLSPurchaseResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }

            public void handleResponse(NLSPurchaseResponse response) {
                if (response != null && response.isSuccess()) {
                    // Only a successful answer marks the receipt as bound; the callback gets any
                    // answer, null included.
                    SharedPreferenceManager.getDefault().markIapBindSuccess(receipt);
                }

                callback.onResponse(response);
            }
        };

        BaseNLServiceRequest request = new BaseNLServiceRequest<>(new IapBindRequest(google), listener, listener);
        NLVolley.getRequestQueue().add(request);
    }

    /**
     * Links the device if it is not linked yet, then refreshes the access token (the second half
     * of bind).
     */
    public void deviceLink(final OnBindIapListener listener) {
        linkDeviceAndBind(listener);
    }

    /**
     * Purchases the item through the store; the listener gets the item with the purchase's receipt
     * set.
     */
    public void nflPurchase(final PurchasableItem item, final NLPurchaseListener listener) {
        getManager().purchase(item, new OnPurchaseListener() {
            @Override
            public void onPurchaseFinished(PurchasableItem purchased, @Nullable Result result, IapReceipt receipt) {
                // The receipt is stored on the caller's item, not on the item the store passes
                // back.
                item.setReceipt(receipt);
                if (listener != null) {
                    listener.onPurchaseFinished(result, item);
                }
            }
        });
    }

    /**
     * Records the receipt's bind as done (nothing for a null receipt).
     */
    public void notifyBindFinish(IapReceipt receipt) {
        if (receipt != null) {
            SharedPreferenceManager.getDefault().markIapBindSuccess(receipt);
        }
    }

    /**
     * The carrier code (MCC and MNC) of the SIM, empty without one.
     */
    public String getCarrierCode() {
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the result is an empty string.
        return telephonyManager == null ? "" : telephonyManager.getSimOperator();
    }

    /**
     * If the device is already linked, goes straight to the token refresh; otherwise the device is
     * linked first, and a failed link reports its message through onFailed.
     */
    private void linkDeviceAndBind(final OnBindIapListener listener) {
        if (APIManager.getDefault().isDeviceLinked()) {
            refreshTokenAndBind(listener);
            return;
        }

        final VolleyListener deviceListener = new VolleyListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((NLSDeviceLinkResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }

            public void handleResponse(NLSDeviceLinkResponse response) {
                if (response.isSuccess()) {
                    refreshTokenAndBind(listener);
                } else {
                    listener.onFailed(response.getResultMsg());
                }
            }
        };

        APIManager.getDefault().deviceLink(deviceListener);
    }

    private void refreshTokenAndBind(final OnBindIapListener listener) {
        // Success is reported once a new access token arrives; the token itself is not used here.
        APIManager.getDefault().requestAccessToken(new APIManager.OnAccessTokenListener() {
            @Override
            public void onNewToken(String token, boolean isAnonymous) {
                listener.onSuccess();
            }

            @Override
            public void onError(Throwable error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Maps a product sku through the configured Android sku rule, passing it in as the "sku"
     * parameter.
     */
    public static String getSku(String sku) {
        ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams();
        params.put("sku", sku);
        return ConfigurationManager.NLConfigurations.getParam("nl.service.purchase.settings", "skuRule_android", params);
    }

    /**
     * Returns the first available consumable receipt in the store's list, or null when there is no
     * manager, no receipts or no match. Example: for [non-consumable, unavailable consumable,
     * available consumable] it returns the third.
     */
    public IapReceipt getPurchasedReceipt() {

        Receipts receipts = purchaseManager == null ? null : purchaseManager.getReceipts();
        ArrayList<IapReceipt> receiptList = receipts == null ? null : receipts.getAllAvailable();

        if (receipts == null || receiptList == null || receiptList.isEmpty()) {
            return null;
        }

        for (IapReceipt receipt : receiptList) {
            if (receipt != null && PurchaseType.CONSUMABLE == receipt.getPurchaseType() && receipt.isAvailable()) {
                return receipt;
            }
        }

        return null;
    }

    public boolean hasSubscription() {
        IapReceipt receipt = getPurchasedReceipt();
        // True when an available consumable receipt exists with no bind order id recorded for it.
        return receipt != null && !SharedPreferenceManager.getDefault().hasIapBindOrderId(receipt);
    }

    /**
     * Outcome of bind and deviceLink: onSuccess after a new access token, onResponseErrorCode for
     * a rejected bind, onFailed for a rejected device link, onError for network or token errors.
     */
    public static interface OnBindIapListener {
        void onSuccess();

        void onResponseErrorCode(String code);

        void onFailed(String message);

        void onError(Throwable error);
    }

    /**
     * The public key comes from the purchase settings. The receipt verifier is added only when
     * googlePlayVerify parses as true, so a missing value leaves it out.
     */
    private GoogleIapManager createGoogleIapManager(ConfigurationManager manager) {
        GoogleIapConfig config = new GoogleIapConfig(manager.getParam("nl.service.purchase.settings", "base64EncodedPublicKey"));
        GoogleIapManager googleIapManager = new GoogleIapManager(appContext, config);

        MasterProcessor processor = new MasterProcessor();
        if (Boolean.parseBoolean(manager.getParam("googlePlayVerify"))) {
            processor.add(new GoogleReceiptVerifier());
        }
        googleIapManager.addReceiptProcess(processor);

        GoogleSkuFactory skuFactory = new GoogleSkuFactory();
        googleIapManager.setSkuFactory(skuFactory);

        return googleIapManager;
    }

}

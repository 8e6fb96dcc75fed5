/*
 * Adapts an IabHelper to the BaseIapManager contract. setup builds the helper, and purchase,
 * consume, query and querySkuDetails then check the enabled flag, support, availability and
 * whether the helper is busy. Any failed check is reported through the base class's finish
 * methods; otherwise an asynchronous helper call is started. Each helper call gets a private
 * wrapper that turns the IabResult into a GoogleResult and any Purchase objects into
 * GoogleIapReceipt, then calls the matching finish method. setup must finish first, because
 * isAvailable needs the helper it creates. setup, purchase, consume and query add an action flag
 * when they start, and their wrappers remove it.
 */
package com.garlavo.iap.google;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.garlavo.iap.core.BaseIapManager;
import com.garlavo.iap.core.IapLogger;
import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.SkuFactory;
import com.garlavo.iap.core.listener.OnConsumeListener;
import com.garlavo.iap.core.listener.OnPurchaseListener;
import com.garlavo.iap.core.listener.OnQueryListener;
import com.garlavo.iap.core.listener.OnSetupListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.PurchaseType;
import com.garlavo.iap.core.payment.Receipts;
import com.garlavo.iap.google.helper.IabHelper;
import com.garlavo.iap.google.helper.IabResult;
import com.garlavo.iap.google.helper.Inventory;
import com.garlavo.iap.google.helper.Purchase;
import com.garlavo.iap.google.helper.SkuDetails;
import com.garlavo.iap.google.listener.OnQuerySkuDetailListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleIapManager extends BaseIapManager {

    private static final IapLogger logger = IapLogger.create(GoogleIapManager.class);

    /**
     * Message keys handed to showErrorMsgDialog by purchase for its not-supported, not-available
     * and in-progress failures.
     */
    public static final class Text {
        public static final String NL_MESSAGE_IAP_GOOGLE_NOTSUPPORT      = "nl.message.iap.google.notsupport";
        public static final String NL_MESSAGE_IAP_GOOGLE_ACCOUNTNOTLOGIN = "nl.message.iap.google.accountnotlogin";
        public static final String NL_MESSAGE_IAP_GOOGLE_INPROGRESS      = "nl.message.iap.google.inprogress";
    }

    /**
     * Returned by getPaymentName and stamped on every GoogleIapReceipt this manager builds.
     */
    public static String S_PAYMENT_NAME = "GOOGLE_IN_APP_PURCHASING";
    /**
     * Copied once from the config in the constructor; isEnabled, isAvailable and every guard below
     * read this copy.
     */
    private final boolean enabled;
    private final GoogleIapConfig config;
    /**
     * Null until setup runs; isAvailable and isInProgressing both treat null as not ready.
     */
    private IabHelper iabHelper;

    /**
     * Null until getSkuFactory creates the default or setSkuFactory replaces it.
     */
    private SkuFactory skuFactory;

    /**
     * Returns null before setup has created a helper.
     */
    public IabHelper getIabHelper() {
        return iabHelper;
    }

    /**
     * config must be non-null, since isEnabled is called on it here.
     */
    public GoogleIapManager(Context context, GoogleIapConfig config) {
        super(context);
        logger.info("create instance:[{}, {}]", context, config);
        this.config = config;
        this.enabled = this.config.isEnabled();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent activityResult) {
        // The base class sees every result first; the helper gets it only when isAvailable passes,
        // and isAvailable includes the null check on iabHelper.
        super.onActivityResult(activity, requestCode, resultCode, activityResult);

        if (!isAvailable())
            return;

        iabHelper.handleActivityResult(requestCode, resultCode, activityResult);
    }

    @Override
    public String getPaymentName() {
        return S_PAYMENT_NAME;
    }

    @Override
    public boolean isInProgressing() {
        // False before setup creates a helper, so the in-progress guard never blocks the first
        // setup.
        return iabHelper != null && iabHelper.isInProgress();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isSupported() {
        // Supported only when the installer is not a com.amazon package and the Play services
        // availability check returns 0.
        return !isInstalledFromAmazon() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mAppContext) == 0;
    }

    // true when the app was installed through an Amazon store
    private boolean isInstalledFromAmazon() {
        // getInstallerPackageName gives null when no installer is recorded, which counts as not
        // com.amazon.
        String installer = mAppContext.getPackageManager().getInstallerPackageName(mAppContext.getPackageName());

        return installer != null && installer.startsWith("com.amazon");
    }

    @Override
    public boolean isAvailable() {
        // Requires enabled, supported, a created helper and the helper's own availability;
        // purchase, consume, query and querySkuDetails all gate on it.
        return enabled && isSupported() && iabHelper != null && iabHelper.isAvailable();
    }

    @Override
    public void setup(final OnSetupListener listener) {
        logger.info("setup:[{}]", listener);

        // A repeated setup disposes the previous helper before any guard runs.
        if (iabHelper != null) {
            iabHelper.dispose();
        }

        if (!enabled) {
            logger.warn("setup, Failed: not enabled");
            // Guard failures pass forceAsync true, while results coming back from helper callbacks
            // pass false.
            onSetupFinished(new GoogleResult(Result.Code.FAILED_NOT_ENABLED), true, listener);
            return;
        }

        if (isInProgressing()) {
            logger.warn("setup, Failed: In Progressing");
            onSetupFinished(new GoogleResult(Result.Code.FAILED_INPROGRESS), true, listener);
            return;
        }

        // Flag 2 stays set from here until a setup wrapper swaps it for flag 4 when setup ends, on
        // failure or success.
        addActionFlag(2);
        iabHelper = new IabHelper(mAppContext, config.getPublicKey());
        // The caller hears back through OnIabSetupFinishedListenerWrapper, which may chain an
        // inventory query first.
        iabHelper.startSetup(new OnIabSetupFinishedListenerWrapper(listener));
    }

    @Override
    public void purchase(final PurchasableItem item, final OnPurchaseListener listener) {
        logger.info("purchase:[{}, {}]", item, listener);

        if (!enabled) {
            logger.warn("purchase, Failed: not enabled");
            onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_NOT_ENABLED), null, true, listener);
            return;
        }

        // Guards run in this order, so an unsupported device reports FAILED_NOT_SUPPORTED even
        // though isAvailable would also fail. If showErrorMsgDialog returns true, the failure is
        // delivered from the dialog's click handler with forceAsync false; if it returns false,
        // the failure is delivered at once with forceAsync true.
        if (!isSupported()) {
            logger.warn("purchase, Failed: not supported");
            if (!showErrorMsgDialog(Text.NL_MESSAGE_IAP_GOOGLE_NOTSUPPORT, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_NOT_SUPPORTED), null, false, listener);
                }
            })) {
                onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_NOT_SUPPORTED), null, true, listener);
            }
            return;
        }

        if (!isAvailable()) {
            logger.warn("purchase, Failed: not available");
            if (!showErrorMsgDialog(Text.NL_MESSAGE_IAP_GOOGLE_ACCOUNTNOTLOGIN, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_NOT_AVAILABLE), null, false, listener);
                }
            })) {
                onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_NOT_AVAILABLE), null, true, listener);
            }
            return;
        }

        // Checked last, after support and availability.
        if (isInProgressing()) {
            logger.warn("purchase, Failed: in progressing");
            if (!showErrorMsgDialog(Text.NL_MESSAGE_IAP_GOOGLE_INPROGRESS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_INPROGRESS), null, false, listener);
                }
            })) {
                onPurchaseFinished(item, new GoogleResult(Result.Code.FAILED_INPROGRESS), null, true, listener);
            }
            return;
        }

        // Flag 8 is removed by OnIabPurchaseFinishedListenerWrapper when the helper reports the
        // purchase result.
        addActionFlag(8);

        innerPurchase(item, listener);
    }

    protected void innerPurchase(final PurchasableItem item, final OnPurchaseListener listener) {
        // The sku comes from the pluggable factory, which by default returns item.getSku().
        String sku = getSkuFactory().getSku(item);
        PurchaseType purchaseType = item.getType();

        // A null custom data is sent to the helper as an empty string.
        String customData = item.getCustomData() == null ? "" : item.getCustomData();

        // Consumables take the regular purchase flow and subscriptions the subscription flow; both
        // pass request code 12 and the same wrapper type.
        if (PurchaseType.CONSUMABLE == purchaseType) {
            iabHelper.launchPurchaseFlow(getCurrentActivity(), sku,
                    12, new OnIabPurchaseFinishedListenerWrapper(item, listener), customData);
        } else if (PurchaseType.SUBSCRIPTION == purchaseType) {
            iabHelper.launchSubscriptionPurchaseFlow(getCurrentActivity(), sku,
                    12, new OnIabPurchaseFinishedListenerWrapper(item, listener), customData);
        }
    }

    @Override
    public void consume(final IapReceipt receipt, final OnConsumeListener listener) {
        logger.info("consume:[{}, {}]", receipt, listener);

        if (!enabled) {
            logger.warn("consume, Failed: not enabled");
            onConsumeFinished(new GoogleResult(Result.Code.FAILED_NOT_ENABLED), receipt, true, listener);
            return;
        }
        if (!isAvailable()) {
            logger.warn("consume, Failed: not available");
            onConsumeFinished(new GoogleResult(Result.Code.FAILED_NOT_AVAILABLE), receipt, true, listener);
            return;
        }

        // A null receipt, or one whose original object is not a helper Purchase, fails as
        // FAILED_INVALID_SKU before the in-progress check runs.
        Object object = receipt == null ? null : receipt.getOriginalObj();

        if (object == null || !(object instanceof Purchase)) {
            logger.warn("consume, Failed: originalObj not available");
            onConsumeFinished(new GoogleResult(Result.Code.FAILED_INVALID_SKU), receipt, true, listener);
            return;
        }

        if (isInProgressing()) {
            logger.warn("consume, Failed: in progressing");
            onConsumeFinished(new GoogleResult(Result.Code.FAILED_INPROGRESS), receipt, true, listener);
            return;
        }

        // Flag 32 is removed in OnConsumeFinishedListenerWrapper once the helper reports.
        addActionFlag(32);

        iabHelper.consumeAsync((Purchase) object, new OnConsumeFinishedListenerWrapper(receipt, listener));
    }

    @Override
    public void query(final OnQueryListener listener) {
        logger.info("query:[{}]", listener);

        if (!enabled) {
            logger.warn("query, Failed: not enabled");
            // Even failed queries hand the listener the receipts the base class already holds,
            // through getReceipts().getAll().
            onQueryFinished(new GoogleResult(Result.Code.FAILED_NOT_ENABLED), getReceipts().getAll(), true, listener);
            return;
        }

        if (!isAvailable()) {
            logger.warn("query, Failed: not available");
            onQueryFinished(new GoogleResult(Result.Code.FAILED_NOT_AVAILABLE), getReceipts().getAll(), true, listener);
            return;
        }

        if (isInProgressing()) {
            logger.warn("query, Failed: not available");
            onQueryFinished(new GoogleResult(Result.Code.FAILED_INPROGRESS), getReceipts().getAll(), true, listener);
            return;
        }

        // Flag 16 is removed in QueryInventoryFinishedListenerWrapper before the result is
        // reported.
        addActionFlag(16);

        iabHelper.queryInventoryAsync(new QueryInventoryFinishedListenerWrapper(listener));
    }

    /**
     * Lazily creates a default factory that returns item.getSku(), or null for a null item; after
     * setSkuFactory(null), the next call builds the default again.
     */
    public SkuFactory getSkuFactory() {
        if (skuFactory == null) {
            skuFactory = new SkuFactory() {
                @Override
                public String getSku(PurchasableItem item) {
                    return item == null ? null : item.getSku();
                }
            };
        }

        return skuFactory;
    }

    public void setSkuFactory(SkuFactory skuFactory) {
        this.skuFactory = skuFactory;
    }

    /**
     * Same guards as query, but failures carry a null inventory, so the listener receives a null
     * map.
     */
    public void querySkuDetails(final List<String> skus, final OnQuerySkuDetailListener listener) {
        logger.info("querySkuDetail:[skus: {}, listner: {}]", skus, listener);

        if (!enabled) {
            logger.warn("querySkuDetail, Failed: not enabled");
            onQueryDetailFinished(skus, new GoogleResult(Result.Code.FAILED_NOT_ENABLED), null, true, listener);
            return;
        }

        if (!isAvailable()) {
            logger.warn("querySkuDetail, Failed: not available");
            onQueryDetailFinished(skus, new GoogleResult(Result.Code.FAILED_NOT_AVAILABLE), null, true, listener);
            return;
        }

        if (isInProgressing()) {
            logger.warn("querySkuDetail, Failed: not available");
            onQueryDetailFinished(skus, new GoogleResult(Result.Code.FAILED_INPROGRESS), null, true, listener);
            return;
        }

        // The true argument and the sku list go to the helper's inventory query; the wrapper then
        // filters the inventory down to the requested skus.
        iabHelper.queryInventoryAsync(true, skus, new OnQuerySkuDetailListenerWrapper(skus, listener));
    }

    // callback listener wrappers and helper methods

    private class OnQuerySkuDetailListenerWrapper implements IabHelper.QueryInventoryFinishedListener {

        private final List<String>             skus;
        private final OnQuerySkuDetailListener listener;

        public OnQuerySkuDetailListenerWrapper(List<String> skus, OnQuerySkuDetailListener listener) {
            this.skus = skus;
            this.listener = listener;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, final Inventory inv) {
            // Helper results go out with forceAsync false, directly from the helper callback.
            onQueryDetailFinished(skus, new GoogleResult(result), inv, false, listener);
        }
    }

    /**
     * Returns null when skus or inv is null, so listeners must handle a missing map; otherwise
     * only skus that the inventory has details for appear. Example: skus [a, b] with details only
     * for a gives a map holding just a, and a repeated sku overwrites its own entry.
     */
    protected HashMap<String, SkuDetails> getSkuDetails(List<String> skus, Inventory inv) {
        HashMap<String, SkuDetails> hashMap = null;

        if (skus != null && inv != null) {
            hashMap = new HashMap<String, SkuDetails>();
            for (String sku : skus) {
                if (inv.hasDetails(sku))
                    hashMap.put(sku, inv.getSkuDetails(sku));
            }
        }

        return hashMap;
    }

    protected final void onQueryDetailFinished(final List<String> skus, final Result result, final Inventory inv,
                                               boolean forceAsync, final OnQuerySkuDetailListener listener) {
        logger.info("onQueryDetailFinished:[{}, {}, {}, {}, {}]", skus, result, inv, forceAsync, listener);

        // With forceAsync, the listener runs from a Runnable given to post, and the map is built
        // inside that Runnable; otherwise the listener is called right here.
        if (forceAsync) {
            post(new Runnable() {
                public void run() {
                    listener.onQueryDetailFinished(result, getSkuDetails(skus, inv));
                }
            });
        } else {
            listener.onQueryDetailFinished(result, getSkuDetails(skus, inv));
        }
    }

    /**
     * Receives the helper's setup result and either ends setup at once or, on success, chains an
     * inventory query whose receipts reach onQueryFinished before setup is reported.
     */
    private class OnIabSetupFinishedListenerWrapper implements IabHelper.OnIabSetupFinishedListener {
        private OnSetupListener listener;

        public OnIabSetupFinishedListenerWrapper(OnSetupListener listener) {
            this.listener = listener;
        }

        @Override
        public void onIabSetupFinished(IabResult result) {
            logger.info("IabHelper.onIabSetupFinished:[{}]", result);

            // A null or unsuccessful result, or a helper that is already busy, ends setup here:
            // flag 2 is swapped for 4 and the result is reported with forceAsync false.
            if (result == null || !result.isSuccess()) {
                removeActionFlag(2);
                addActionFlag(4);
                onSetupFinished(new GoogleResult(result), false, listener);
            } else if (isInProgressing()) {
                removeActionFlag(2);
                addActionFlag(4);
                onSetupFinished(new GoogleResult(result), false, listener);
            } else {
                // On success, setup is reported only later, by SetupQueryListenerWrapper.
                iabHelper.queryInventoryAsync(new SetupQueryListenerWrapper(result, listener));
            }

            // Drops the caller's listener once it has been handed on.
            listener = null;
        }
    }

    /**
     * Second stage of setup: turns the startup inventory into receipts for onQueryFinished, then
     * finishes setup from that call's listener.
     */
    private class SetupQueryListenerWrapper implements IabHelper.QueryInventoryFinishedListener {
        private IabResult result;
        private OnSetupListener listener;

        public SetupQueryListenerWrapper(IabResult result, OnSetupListener listener) {
            this.result = result;
            this.listener = listener;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, final Inventory inv) {
            logger.info("IabHelper.onQueryInventoryFinished(setup):[{}, {}]", result, inv);
            // A null inventory gives a null receipt list, not an empty one; each purchase becomes
            // a GoogleIapReceipt tagged with the payment name.
            List<Purchase> inventory = inv == null ? null : inv.getAllPurchases();
            List<IapReceipt> receipts = null;
            if (inventory != null) {
                receipts = new ArrayList<IapReceipt>();
                for (Purchase purchase : inventory) {
                    receipts.add(new GoogleIapReceipt(purchase, getPaymentName()));
                }
            }

            // When onQueryFinished calls back, setup is reported with the stored setup IabResult
            // (SetupQueryListenerWrapper.this.result), not the query's result, so a failed
            // inventory query still ends setup with the setup's code.
            onQueryFinished(new GoogleResult(result), receipts, false, new OnQueryListener() {
                @Override
                public void onQueryFinished(Result result, Receipts receipts) {
                    removeActionFlag(2);
                    addActionFlag(4);

                    onSetupFinished(new GoogleResult(SetupQueryListenerWrapper
                            .this.result), true, SetupQueryListenerWrapper.this.listener);
                }
            });
        }
    }

    /**
     * Bridges the helper's purchase callback: it clears flag 8, wraps the Purchase in a receipt
     * and reports with forceAsync false.
     */
    private class OnIabPurchaseFinishedListenerWrapper implements IabHelper.OnIabPurchaseFinishedListener {
        private PurchasableItem item;
        private OnPurchaseListener listener;

        public OnIabPurchaseFinishedListenerWrapper(PurchasableItem item, OnPurchaseListener listener) {
            this.item = item;
            this.listener = listener;
        }

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            logger.info("IabHelper.onIabPurchaseFinished:[{}, {}]", result, info);
            removeActionFlag(8);

            // A null Purchase yields an empty receipt whose isAvailable is false, not a null
            // receipt.
            GoogleIapReceipt receipt = new GoogleIapReceipt(info, getPaymentName());

            onPurchaseFinished(item, new GoogleResult(result), receipt, false, listener);

            listener = null;
        }
    }

    /**
     * Bridges the helper's consume callback: it clears flag 32 and reports the caller's original
     * receipt, not the Purchase the helper returns.
     */
    private class OnConsumeFinishedListenerWrapper implements IabHelper.OnConsumeFinishedListener {
        private IapReceipt receipt;
        private OnConsumeListener listener;

        public OnConsumeFinishedListenerWrapper(IapReceipt receipt, OnConsumeListener listener) {
            this.receipt = receipt;
            this.listener = listener;
        }

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            logger.info("IabHelper.onConsumeFinished:[{}, {}]", purchase, result);
            removeActionFlag(32);

            // Qualified with GoogleIapManager.this because this class's own onConsumeFinished,
            // though of a different signature, would otherwise hide the outer method.
            GoogleIapManager.this.onConsumeFinished(new GoogleResult(result), receipt, false, listener);

            listener = null;
        }
    }

    /**
     * Bridges the helper's inventory callback for query: it builds receipts the same way the setup
     * query does, clears flag 16, then reports with forceAsync false.
     */
    private class QueryInventoryFinishedListenerWrapper implements IabHelper.QueryInventoryFinishedListener {
        private OnQueryListener listener;

        public QueryInventoryFinishedListenerWrapper(OnQueryListener listener) {
            this.listener = listener;
        }

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            logger.info("IabHelper.onQueryInventoryFinished:[{}, {}]", result, inv);
            List<Purchase> inventory = inv == null ? null : inv.getAllPurchases();
            List<IapReceipt> receipts = null;
            if (inventory != null) {
                receipts = new ArrayList<IapReceipt>();
                for (Purchase purchase : inventory) {
                    receipts.add(new GoogleIapReceipt(purchase, getPaymentName()));
                }
            }

            removeActionFlag(16);

            onQueryFinished(new GoogleResult(result), receipts, false, listener);

            listener = null;
        }
    }
}

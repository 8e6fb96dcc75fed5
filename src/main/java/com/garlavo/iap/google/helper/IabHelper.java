/*
 * Drives in-app purchases against the store's billing service through the BillingService
 * interface. startSetup has to succeed first: it binds, checks in-app and subscription support,
 * and sets the flags that isAvailable checks before every operation. A purchase leaves through the
 * store's purchase activity and comes back through handleActivityResult. Inventory queries and
 * consumption run on a fresh worker thread and post their results to the main looper. Only one
 * operation runs at a time, guarded by flagStartAsync and flagEndAsync, and purchases from the
 * service are accepted only after verifyPurchase has checked them.
 */
package com.garlavo.iap.google.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.garlavo.iap.core.IapLogger;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's billing service (in-app billing API version 3). startSetup binds to the
 * service; purchases, inventory queries and consumption go through it, and every purchase the
 * service hands back is accepted only when its signature verifies against the app's base64 public
 * key. Results reach the caller through the listener interfaces below, on the main thread.
 */
public class IabHelper
{
    private static final IapLogger logger = IapLogger.create(IabHelper.class);

    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Also returned locally when the service field has been cleared by a disconnect during a query
     * or consume.
     */
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Helper error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    /**
     * Each helper code equals IABHELPER_ERROR_BASE minus its position in getResponseDesc's helper
     * table, so a new code needs a matching entry there.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    /**
     * Item types are passed to the service and stored in each Purchase; consume accepts only
     * ITEM_TYPE_INAPP.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    // Keys of the service's bundles and of the purchase activity's result
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * A non-empty value under this key makes queryPurchases request another page.
     */
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    public static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /**
     * setPackage restricts both the service lookup and the bind to this one package.
     */
    public static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

    /**
     * Sent with every service call and used in both support checks during setup.
     */
    private static final int API_VERSION = 3;
    // The service answers at most this many SKUs per details request.
    private static final int SKU_DETAILS_BATCH = 20;

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final String signatureBase64;
    /**
     * Bound to the main looper, so posted inventory and consume results run on the main thread
     * whatever thread finished the work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only after in-app support is confirmed and cleared by dispose; together with disposed
     * and service it decides isAvailable.
     */
    private boolean setupDone;
    private boolean disposed;
    private boolean subscriptionsSupported;
    /**
     * Volatile so isInProgress sees the latest value from any thread; writes happen only inside
     * the synchronized flag methods.
     */
    private volatile boolean asyncInProgress;
    /**
     * Named in the "Another operation is in progress" message; empty while nothing runs.
     */
    private String asyncOperation = "";

    /**
     * Set on connect and cleared on disconnect or dispose; worker code copies it into a local
     * before use, so a concurrent clear cannot swap it out midway.
     */
    private BillingService service;
    private ServiceConnection serviceConn;

    // The purchase flow that waits for handleActivityResult
    private int requestCode;
    /**
     * Remembered so handleActivityResult builds the Purchase with the type of the flow that
     * started it.
     */
    private String purchasingItemType;
    /**
     * Non-null only while a purchase flow waits for its result, and handleActivityResult uses it
     * as that marker.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * @param base64PublicKey the app's public key as the store console gives it (base64 X.509);
     *                        purchases are checked against it.
     */
    public IabHelper(Context ctx, String base64PublicKey)
    {
        // The application context keeps the binding and package manager lookups independent of any
        // activity passed in later.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    /**
     * Binds to the billing service and checks that it supports this API version. Reports billing
     * unavailable when no service answers the bind intent.
     */
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        // One helper supports a single setup; a second call, or any call after dispose, throws.
        if (setupDone || disposed)
        {
            throw new IllegalStateException("IAB helper is already set up or disposed.");
        }
        logger.info("Starting in-app billing setup.");

        Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION);
        serviceIntent.setPackage(BILLING_SERVICE_PACKAGE);
        // Resolving the intent first avoids calling bindService when no installed service answers
        // the action.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services == null || services.isEmpty())
        {
            reportSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }

        serviceConn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                logger.info("Billing service disconnected.");
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                // A connection that arrives after dispose is ignored, so neither service nor
                // setupDone is set again.
                if (disposed)
                {
                    return;
                }
                logger.info("Billing service connected.");
                service = BillingService.Client.asInterface(binder);
                if (service == null)
                {
                    reportSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                String packageName = context.getPackageName();
                try
                {
                    // In-app support is required; when it fails, setupDone stays false and the
                    // helper stays unavailable.
                    int response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK)
                    {
                        subscriptionsSupported = false;
                        reportSetup(listener, new IabResult(response,
                                "Error checking for billing v3 support."));
                        return;
                    }
                    response = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_SUBS);
                    // Subscription support is optional: a failure here does not fail setup, it
                    // only blocks subscription purchases and skips subscription queries in
                    // queryInventory.
                    subscriptionsSupported = response == BILLING_RESPONSE_RESULT_OK;
                    setupDone = true;
                } catch (RemoteException e)
                {
                    reportSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                reportSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        boolean bound;
        try
        {
            // A SecurityException from bindService is handled the same as a refused bind.
            bound = context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e)
        {
            bound = false;
        }
        if (!bound)
        {
            // Cleared so dispose does not try to unbind a connection that was never registered.
            serviceConn = null;
            reportSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Early failures reach the listener synchronously on the caller's thread; the others arrive
     * through the service connection callback.
     */
    private void reportSetup(OnIabSetupFinishedListener listener, IabResult result)
    {
        logger.info("setup finished: {}", result);
        if (listener != null)
        {
            listener.onIabSetupFinished(result);
        }
    }

    /**
     * Unbinds from the service. The helper cannot be used afterwards, and results of operations
     * still running are dropped.
     */
    public void dispose()
    {
        logger.info("Disposing.");
        // Setting setupDone and disposed makes isAvailable false. Worker results posted later
        // check disposed on the main thread and are dropped.
        setupDone = false;
        if (serviceConn != null)
        {
            try
            {
                context.unbindService(serviceConn);
            } catch (IllegalArgumentException e)
            {
                // unbindService throws IllegalArgumentException for an unregistered connection; it
                // is logged so dispose still finishes its cleanup.
                logger.warn("unbind failed: {}", e.getMessage());
            }
        }
        disposed = true;
        serviceConn = null;
        service = null;
        // With the listener cleared, a late purchase result makes handleActivityResult return
        // false.
        purchaseListener = null;
    }

    /**
     * True once setup bound to a service that supports this API version, until dispose.
     */
    public boolean isAvailable()
    {
        // A service disconnect clears service, so this turns false until a reconnect sets it
        // again.
        return setupDone && !disposed && service != null;
    }

    public boolean isInProgress()
    {
        // Stays true for a purchase from launch until handleActivityResult runs, not just during
        // the service call.
        return asyncInProgress;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
    {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
    {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Asks the service for the store's purchase screen and starts it for a result; the outcome
     * arrives through handleActivityResult.
     */
    private void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                    OnIabPurchaseFinishedListener listener, String extraData)
    {
        // Availability and subscription support are checked before the busy flag, so these
        // failures leave the flag untouched.
        if (!isAvailable())
        {
            reportPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up."), null);
            return;
        }
        if (ITEM_TYPE_SUBS.equals(itemType) && !subscriptionsSupported)
        {
            reportPurchase(listener, new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    "Subscriptions are not available."), null);
            return;
        }
        // The flag taken here stays set while the purchase screen is open; every failure branch
        // below and handleActivityResult release it.
        if (!flagStartAsync("launchPurchaseFlow"))
        {
            reportPurchase(listener, new IabResult(IABHELPER_UNKNOWN_ERROR,
                    "Another operation is in progress: " + asyncOperation), null);
            return;
        }
        try
        {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
            // A null bundle from the service maps to IABHELPER_BAD_RESPONSE here, so it is
            // reported as a failed purchase.
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK)
            {
                flagEndAsync();
                reportPurchase(listener, new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null || act == null)
            {
                flagEndAsync();
                reportPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED,
                        "Failed to send intent."), null);
                return;
            }
            // Stored before the screen starts so the returning result can be matched to this flow.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            this.purchasingItemType = itemType;
            // The result goes to act's onActivityResult, which has to forward it to
            // handleActivityResult; until then the busy flag stays set and every other operation
            // is refused.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e)
        {
            flagEndAsync();
            // Clears the listener stored above so a stray result with this request code is not
            // treated as the outcome.
            purchaseListener = null;
            reportPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e)
        {
            flagEndAsync();
            reportPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Runs synchronously on the calling thread, unlike the posted inventory and consume results.
     */
    private void reportPurchase(OnIabPurchaseFinishedListener listener, IabResult result, Purchase purchase)
    {
        logger.info("purchase finished: {}, {}", result, purchase);
        if (listener != null)
        {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    /**
     * Takes the result of the store's purchase screen. Returns false when the request code is not
     * the one of the running purchase flow. A purchase whose signature does not verify against the
     * public key is reported as a verification failure.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != this.requestCode || purchaseListener == null)
        {
            // Returning false lets the caller pass other request codes on to its own handling,
            // including after dispose or when no flow waits.
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared and the busy flag released before reporting, so a repeated
        // result returns false and the listener may start the next operation right away.
        purchaseListener = null;
        flagEndAsync();

        if (data == null)
        {
            reportPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }

        // A missing RESPONSE_CODE extra counts as OK, so RESULT_OK alone with purchase data is
        // treated as success.
        int responseCode = getResponseCodeFromIntent(data);
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK)
        {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            if (purchaseData == null || dataSignature == null)
            {
                reportPurchase(listener, new IabResult(IABHELPER_UNKNOWN_ERROR,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try
            {
                // Parsing comes before verification so a failed check can still name the SKU and
                // hand the Purchase to the listener, which must check the result code before
                // trusting it.
                purchase = new Purchase(purchasingItemType, purchaseData, dataSignature);
            } catch (JSONException e)
            {
                reportPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            if (!verifyPurchase(signatureBase64, purchaseData, dataSignature))
            {
                reportPurchase(listener, new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            reportPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK)
        {
            reportPurchase(listener, new IabResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED)
        {
            reportPurchase(listener, new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else
        {
            reportPurchase(listener, new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
    {
        queryInventoryAsync(false, null, listener);
    }

    /**
     * Loads the owned purchases (and, with querySkuDetails, the details of the owned SKUs and of
     * moreSkus) on a worker thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener)
    {
        if (!isAvailable())
        {
            // Failures are posted too, so the listener always runs later on the main thread and
            // never inside this call.
            postInventory(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up."), null);
            return;
        }
        if (!flagStartAsync("refresh inventory"))
        {
            postInventory(listener, new IabResult(IABHELPER_UNKNOWN_ERROR,
                    "Another operation is in progress: " + asyncOperation), null);
            return;
        }
        // Each query starts its own thread, with no pool behind it.
        new Thread(new Runnable()
        {
            public void run()
            {
                IabResult result;
                Inventory inv = null;
                try
                {
                    inv = queryInventory(querySkuDetails, moreSkus);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                } catch (IabException e)
                {
                    result = e.result;
                    // On failure the listener still gets the inventory gathered so far, or null
                    // after a remote or JSON error.
                    inv = e.inventory;
                }
                // The busy flag is released on the worker before posting, so the listener can
                // start another operation.
                flagEndAsync();
                postInventory(listener, result, inv);
            }
        }).start();
    }

    private void postInventory(final QueryInventoryFinishedListener listener, final IabResult result, final Inventory inv)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                // Checked on the main thread when the runnable runs, so results that finish after
                // dispose are dropped.
                if (!disposed && listener != null)
                {
                    listener.onQueryInventoryFinished(result, inv);
                }
            }
        });
    }

    /**
     * Runs in this order: owned in-app items, in-app details, owned subscriptions, subscription
     * details. The first non-OK code stops the run and carries the inventory built so far.
     */
    private Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException
    {
        Inventory inv = new Inventory();
        try
        {
            int r = queryPurchases(inv, ITEM_TYPE_INAPP);
            if (r != BILLING_RESPONSE_RESULT_OK)
            {
                throw new IabException(r, "Error refreshing inventory (querying owned items).", inv);
            }
            if (querySkuDetails)
            {
                r = querySkuDetails(ITEM_TYPE_INAPP, inv, moreSkus);
                if (r != BILLING_RESPONSE_RESULT_OK)
                {
                    throw new IabException(r, "Error refreshing inventory (querying prices of items).", inv);
                }
            }
            if (subscriptionsSupported)
            {
                r = queryPurchases(inv, ITEM_TYPE_SUBS);
                if (r != BILLING_RESPONSE_RESULT_OK)
                {
                    throw new IabException(r, "Error refreshing inventory (querying owned subscriptions).", inv);
                }
                if (querySkuDetails)
                {
                    r = querySkuDetails(ITEM_TYPE_SUBS, inv, moreSkus);
                    if (r != BILLING_RESPONSE_RESULT_OK)
                    {
                        throw new IabException(r, "Error refreshing inventory (querying prices of subscriptions).", inv);
                    }
                }
            }
            return inv;
        } catch (RemoteException e)
        {
            // Remote and JSON failures carry no inventory, unlike the response-code failures
            // above.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", null);
        } catch (JSONException e)
        {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", null);
        }
    }

    /**
     * Adds to inv every purchase of itemType whose signature verifies; returns a verification
     * failure when any did not.
     */
    private int queryPurchases(Inventory inv, String itemType) throws JSONException, RemoteException
    {
        // A disconnect can clear the field on the main thread during paging; the local copy keeps
        // one service for the whole loop.
        BillingService service = this.service;
        if (service == null)
        {
            return BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
        }
        boolean verificationFailed = false;
        String continueToken = null;
        // Each page's continuation token requests the next page; a null or empty token ends the
        // loop.
        do
        {
            Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK)
            {
                return response;
            }
            // Any page lacking one of the three lists fails the whole query, but purchases added
            // from earlier pages stay in inv.
            if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
                    || !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST))
            {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            for (int i = 0; i < purchaseDataList.size(); ++i)
            {
                String purchaseData = purchaseDataList.get(i);
                // When the signature list is shorter than the data list, the extra purchase gets a
                // null signature and fails verification.
                String signature = i < signatureList.size() ? signatureList.get(i) : null;
                if (verifyPurchase(signatureBase64, purchaseData, signature))
                {
                    inv.addPurchase(new Purchase(itemType, purchaseData, signature));
                } else
                {
                    logger.warn("Purchase signature verification FAILED, not adding it: {}", purchaseData);
                    // An unverified purchase is skipped, but the loop goes on, so inv keeps the
                    // verified ones while the result becomes IABHELPER_VERIFICATION_FAILED.
                    verificationFailed = true;
                }
            }
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));

        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(String itemType, Inventory inv, List<String> moreSkus)
            throws RemoteException, JSONException
    {
        // Owned SKUs come first, then moreSkus not yet listed; for example, owned [a, b] with
        // moreSkus [b, c] gives [a, b, c].
        ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null)
        {
            for (String sku : moreSkus)
            {
                if (!skuList.contains(sku))
                {
                    skuList.add(sku);
                }
            }
        }
        BillingService service = this.service;
        if (service == null)
        {
            return BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE;
        }
        // Requests are split into batches of SKU_DETAILS_BATCH; 45 SKUs take three calls covering
        // 0–19, 20–39 and 40–44.
        for (int from = 0; from < skuList.size(); from += SKU_DETAILS_BATCH)
        {
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
                    new ArrayList<String>(skuList.subList(from, Math.min(skuList.size(), from + SKU_DETAILS_BATCH))));
            Bundle skuDetails = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, querySkus);
            // A missing details list returns the bundle's non-OK code if it has one, and otherwise
            // bad response. A null bundle maps to bad response, and details from earlier batches
            // stay in inv.
            if (skuDetails == null || !skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST))
            {
                int response = getResponseCodeFromBundle(skuDetails);
                return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> responseList = skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            for (String json : responseList)
            {
                inv.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Consumes an owned in-app item on a worker thread so it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        if (!isAvailable())
        {
            // As with inventory, failures are posted so the listener runs later on the main
            // thread.
            postConsume(listener, purchase, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service is not set up."));
            return;
        }
        if (!flagStartAsync("consume"))
        {
            postConsume(listener, purchase, new IabResult(IABHELPER_UNKNOWN_ERROR,
                    "Another operation is in progress: " + asyncOperation));
            return;
        }
        new Thread(new Runnable()
        {
            public void run()
            {
                IabResult result;
                try
                {
                    consume(purchase);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                } catch (IabException e)
                {
                    result = e.result;
                }
                flagEndAsync();
                postConsume(listener, purchase, result);
            }
        }).start();
    }

    private void consume(Purchase purchase) throws IabException
    {
        // Subscriptions and other types are rejected before any service call.
        if (!ITEM_TYPE_INAPP.equals(purchase.getItemType()))
        {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION,
                    "Items of type '" + purchase.getItemType() + "' can't be consumed.", null);
        }
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token))
        {
            throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: "
                    + purchase.getSku() + " " + purchase, null);
        }
        // Local copy, for the same reason as in queryPurchases; a cleared field fails as service
        // unavailable.
        BillingService service = this.service;
        if (service == null)
        {
            throw new IabException(BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE, "Billing service disconnected.", null);
        }
        try
        {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), token);
            if (response != BILLING_RESPONSE_RESULT_OK)
            {
                throw new IabException(response, "Error consuming sku " + purchase.getSku(), null);
            }
        } catch (RemoteException e)
        {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: "
                    + purchase, null);
        }
    }

    private void postConsume(final OnConsumeFinishedListener listener, final Purchase purchase, final IabResult result)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                if (!disposed && listener != null)
                {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    /**
     * Synchronized check-and-set, so two threads cannot both see the flag clear and start at once.
     */
    private synchronized boolean flagStartAsync(String operation)
    {
        if (asyncInProgress)
        {
            return false;
        }
        asyncOperation = operation;
        asyncInProgress = true;
        return true;
    }

    private synchronized void flagEndAsync()
    {
        asyncOperation = "";
        asyncInProgress = false;
    }

    /**
     * Text of a response code, for the codes of the billing service and of this helper.
     */
    public static String getResponseDesc(int code)
    {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabHelperMsgs = ("-1000:Unknown IAB Helper Error/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");

        // Helper codes index their table by distance from the base: -1003 gives index 3, "Purchase
        // signature verification failed", while -1011 is past the 11 entries and falls back to the
        // generic text. Service codes index directly, and 2 gives "2:Unknown".
        if (code <= IABHELPER_ERROR_BASE)
        {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabHelperMsgs.length)
            {
                return iabHelperMsgs[index];
            }
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length)
        {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    private static int getResponseCodeFromBundle(Bundle b)
    {
        // A null bundle is a bad response, unlike a bundle that merely lacks the code.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null)
        {
            // A bundle without a code means OK.
            return b == null ? IABHELPER_BAD_RESPONSE : BILLING_RESPONSE_RESULT_OK;
        }
        return toResponseCode(o);
    }

    private static int getResponseCodeFromIntent(Intent i)
    {
        // An intent without extras, or without the code, counts as OK.
        Object o = i.getExtras() == null ? null : i.getExtras().get(RESPONSE_CODE);
        return o == null ? BILLING_RESPONSE_RESULT_OK : toResponseCode(o);
    }

    /**
     * Accepts Integer or Long, narrowing the Long with a plain cast; any other type counts as a
     * bad response.
     */
    private static int toResponseCode(Object o)
    {
        if (o instanceof Integer)
        {
            return (Integer) o;
        } else if (o instanceof Long)
        {
            return (int) ((Long) o).longValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the base64
     * X.509 public key. A missing key, data or signature never verifies.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
    {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
        {
            return false;
        }
        try
        {
            // The key is decoded from base64 and parsed as an X.509-encoded RSA public key.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The purchase JSON is verified as UTF-8 bytes, so it has to be passed exactly as the
            // service delivered it.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e)
        {
            // A malformed key or signature, or a missing algorithm, does not verify.
            logger.warn("signature check failed: {}", e.toString());
            return false;
        }
    }

    /**
     * Carries an IabResult built from the code and message, plus the partial inventory when one
     * exists, so the async wrappers can report both.
     */
    private static class IabException extends Exception
    {
        final IabResult result;
        final Inventory inventory;

        IabException(int response, String message, Inventory inventory)
        {
            super(message);
            this.result = new IabResult(response, message);
            this.inventory = inventory;
        }
    }
}

/*
 * Plays the billing service in-process. The constructor attaches the object under the service
 * DESCRIPTOR so that a local interface lookup returns it directly. install() registers both a
 * resolvable service and the binder that binding yields. The store supports only API version 3,
 * lists no SKU details, returns a buy intent, reports at most one owned in-app purchase from the
 * JSON it was given, and answers 0 to every consume.
 */
package com.garlavo.iap.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.garlavo.iap.google.helper.BillingService;
import com.garlavo.iap.google.helper.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A billing service played by a test: billing v3, at most one owned in-app purchase (its sku is the
 * purchase's productId), signed with the test's own key. install() makes it the store the app binds.
 */
public class TestStore extends Binder implements BillingService {
    /**
     * Either value may be null; a null purchaseJson means no owned purchases.
     */
    private final String purchaseJson;
    private final String signature;

    public TestStore(String purchaseJson, String signature) {
        this.purchaseJson = purchaseJson;
        this.signature = signature;
        // Binder.attachInterface lets queryLocalInterface(DESCRIPTOR) return this same object, so
        // calls skip parceling.
        attachInterface(this, DESCRIPTOR);
    }

    /** Makes this store's billing service known and bindable. */
    public void install(Application app) {
        // Matches the action and package that the helper uses when it binds.
        Intent intent = new Intent(IabHelper.BILLING_SERVICE_ACTION).setPackage(IabHelper.BILLING_SERVICE_PACKAGE);
        ComponentName name = new ComponentName(IabHelper.BILLING_SERVICE_PACKAGE, "store.BillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        // Without a resolve entry, the package manager reports no billing service and setup fails
        // as unavailable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        // Binding this intent connects the caller to this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, this);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Returns 0 for version 3 and 3 for any other version.
        return apiVersion == 3 ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle b = new Bundle();
        // Responds with an empty list under the details key.
        b.putStringArrayList(IabHelper.RESPONSE_GET_SKU_DETAILS_LIST, new ArrayList<String>());
        return b;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle b = new Bundle();
        b.putInt(IabHelper.RESPONSE_CODE, 0);
        // The pending intent targets an action that nothing handles; tests supply the purchase
        // screen's result themselves through handleActivityResult.
        b.putParcelable(IabHelper.RESPONSE_BUY_INTENT, PendingIntent.getActivity(org.robolectric.RuntimeEnvironment.getApplication(), 0,
                new Intent("store.BUY"), PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
        // A subscription query or a null purchase gives three empty lists, still with response
        // code 0.
        if (purchaseJson != null && IabHelper.ITEM_TYPE_INAPP.equals(type)) {
            try {
                skus.add(new JSONObject(purchaseJson).getString("productId"));
            } catch (JSONException e) {
                // Malformed purchase JSON fails the call outright instead of returning an empty
                // list.
                throw new IllegalStateException(e);
            }
            data.add(purchaseJson);
            // The sku, data and signature lists stay index-aligned, one entry each.
            sigs.add(signature);
        }
        Bundle b = new Bundle();
        b.putInt(IabHelper.RESPONSE_CODE, 0);
        b.putStringArrayList(IabHelper.RESPONSE_INAPP_ITEM_LIST, skus);
        b.putStringArrayList(IabHelper.RESPONSE_INAPP_PURCHASE_DATA_LIST, data);
        b.putStringArrayList(IabHelper.RESPONSE_INAPP_SIGNATURE_LIST, sigs);
        return b;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 0;
    }
}

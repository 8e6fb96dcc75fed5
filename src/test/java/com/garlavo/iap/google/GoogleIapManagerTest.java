/*
 * Exercises the Google billing manager and helper against TestStore, a billing service played
 * in-process and bound through Robolectric. Each test makes a fresh RSA key pair, hands the
 * manager its Base64 public key, and has the store return purchase JSON signed with SHA1withRSA by
 * the same key or by another one. Recorder counts every listener callback. waitFor sleeps and
 * drains the main looper in turns, because setup and query finish asynchronously. The cases cover
 * a missing store, a purchase that verifies, a purchase with a foreign signature, and a
 * purchase-screen result whose data no longer matches its signature.
 */
package com.garlavo.iap.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.listener.OnIapListener;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.Receipts;
import com.garlavo.iap.google.helper.IabHelper;
import com.garlavo.iap.google.helper.IabResult;
import com.garlavo.iap.google.helper.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleIapManagerTest {

    /**
     * The assertions show that productId becomes the receipt sku and developerPayload becomes its
     * custom data; the signature covers these exact characters.
     */
    private static final String PURCHASE_JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"season_pass\","
            + "\"purchaseTime\":1500000000000,\"purchaseState\":0,\"developerPayload\":\"user-1\",\"purchaseToken\":\"tok-1\"}";

    /**
     * Each test installs its TestStore on this application, so binding resolves to that store.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** With no store on the device, setup answers billing unavailable and the app stays unpaid. */
    @Test
    public void setupWithoutStoreAnswersUnavailable() throws Exception {
        // No TestStore is installed here, so the billing intent resolves to nothing.
        GoogleIapManager manager = new GoogleIapManager(app, new GoogleIapConfig(publicKey(newKeyPair())));
        Recorder recorder = new Recorder();
        manager.registerListener(recorder);

        manager.setup(null);
        // Only the setup callback arrives; no query follows a failed setup.
        waitFor(recorder, 1);

        assertEquals(Result.Code.FAILED_NOT_AVAILABLE, recorder.setup.getCode());
        assertFalse(manager.getIabHelper().isAvailable());
        assertTrue(manager.getReceipts().getAllAvailable().isEmpty());
    }

    /** The store lists a purchase signed by the key the app is configured with: it becomes a receipt. */
    @Test
    public void ownedPurchaseSignedByConfiguredKeyReachesListener() throws Exception {
        KeyPair pair = newKeyPair();
        // The store is installed before the manager is created so that setup finds and binds it.
        new TestStore(PURCHASE_JSON, sign(pair, PURCHASE_JSON)).install(app);
        GoogleIapManager manager = new GoogleIapManager(app, new GoogleIapConfig(publicKey(pair)));
        Recorder recorder = new Recorder();
        manager.registerListener(recorder);

        manager.setup(null);
        // Two callbacks are expected: setup, then the query of owned purchases.
        waitFor(recorder, 2);

        assertTrue(recorder.setup.isSuccess());
        assertTrue(recorder.query.isSuccess());
        IapReceipt receipt = recorder.receipts.getAllAvailable().get(0);
        assertEquals("season_pass", receipt.getSku());
        assertEquals("user-1", receipt.getCustomData());
        // RSA PKCS#1 v1.5 signing is deterministic, so signing the same JSON with the same key
        // again reproduces the signature the store returned.
        assertEquals(sign(pair, PURCHASE_JSON), ((Purchase) receipt.getOriginalObj()).getSignature());
    }

    /** A purchase signed by another key does not verify against the configured key and is refused. */
    @Test
    public void ownedPurchaseWithForeignSignatureIsRefused() throws Exception {
        // Two separate key pairs are generated: the store signs with one and the manager verifies
        // with the other.
        new TestStore(PURCHASE_JSON, sign(newKeyPair(), PURCHASE_JSON)).install(app);
        GoogleIapManager manager = new GoogleIapManager(app, new GoogleIapConfig(publicKey(newKeyPair())));
        Recorder recorder = new Recorder();
        manager.registerListener(recorder);

        manager.setup(null);
        waitFor(recorder, 2);

        assertTrue(recorder.setup.isSuccess());
        assertFalse(recorder.query.isSuccess());
        // The query's underlying IabResult carries the helper's verification-failed code.
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, ((IabResult) recorder.query.getOriginal()).getResponse());
        // The refused purchase reaches neither the listener's receipts nor the manager's.
        assertTrue(recorder.receipts.getAll().isEmpty());
        assertTrue(manager.getReceipts().getAll().isEmpty());
    }

    /** The store's purchase screen returns data whose signature does not match it: the flow is refused. */
    @Test
    public void purchaseScreenResultWithTamperedDataIsRefused() throws Exception {
        KeyPair pair = newKeyPair();
        // A store with no purchases, so that setup can succeed.
        new TestStore(null, null).install(app);
        // The helper is used directly, without the manager, to drive the purchase flow by hand.
        IabHelper helper = new IabHelper(app, publicKey(pair));
        final IabResult[] setup = new IabResult[1];
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                setup[0] = result;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup[0].isSuccess());

        final Object[] outcome = new Object[2];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 12 must match the code passed to handleActivityResult below, or the result
        // is not matched to this flow.
        helper.launchSubscriptionPurchaseFlow(activity, "season_pass", 12, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                outcome[0] = result;
                outcome[1] = info;
            }
        }, "user-1");
        // The flow counts as in progress until a result is handled.
        assertTrue(helper.isInProgress());

        // The payload now says user-2, but the signature still covers the user-1 text, so
        // verification against the key fails.
        Intent data = new Intent()
                .putExtra(IabHelper.RESPONSE_CODE, 0)
                .putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, PURCHASE_JSON.replace("user-1", "user-2"))
                .putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, sign(pair, PURCHASE_JSON));
        // It answers true because request code 12 belongs to the pending flow.
        assertTrue(helper.handleActivityResult(12, Activity.RESULT_OK, data));

        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, ((IabResult) outcome[0]).getResponse());
        // GoogleResult maps the helper's verification failure to the generic FAILED code.
        assertEquals(Result.Code.FAILED, new GoogleResult((IabResult) outcome[0]).getCode());
        assertFalse(helper.isInProgress());
    }

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key keeps key generation fast in tests.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static String publicKey(KeyPair pair) {
        // getEncoded gives the X.509 form of the public key; NO_WRAP keeps the Base64 on a single
        // line.
        return Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static String sign(KeyPair pair, String data) throws Exception {
        // SHA1withRSA over the UTF-8 bytes is the scheme the helper verifies with.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * Polls up to 300 times at 10 ms each, about 3 s. The final equality also fails when more
     * callbacks arrive than expected.
     */
    private static void waitFor(Recorder recorder, int calls) throws InterruptedException {
        for (int i = 0; i < 300 && recorder.calls < calls; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(calls, recorder.calls);
    }

    /**
     * Counts every callback and keeps only the setup and query results that the tests inspect.
     */
    private static class Recorder implements OnIapListener {
        int calls;
        Result setup;
        Result query;
        Receipts receipts;

        @Override
        public void onSetupFinished(Result result) {
            calls++;
            setup = result;
        }

        @Override
        public void onQueryFinished(Result result, Receipts receipts) {
            calls++;
            query = result;
            this.receipts = receipts;
        }

        @Override
        public void onPurchaseFinished(PurchasableItem item, Result result, IapReceipt receipt) {
            calls++;
        }

        @Override
        public void onConsumeFinished(Result result, IapReceipt receipt) {
            calls++;
        }
    }
}

/*
 * Builds a private copy of the app's data whose purchase settings trust a freshly generated RSA
 * key, installs a store holding one purchase signed with that key, and launches the app on that
 * data. storeReceipt finds that purchase among the IapManager's receipts by its order id. The
 * first test keeps receipt verification on and checks that the purchase reaches the receipts but
 * is neither available nor a subscription. The second turns verification off so the purchase
 * counts locally, opens the landing page with its IapBindFragment, and waits for the localized
 * refusal while the session stays authenticated without a subscription.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.iap.core.payment.IapReceipt;
import com.garlavo.iap.google.TestStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Binding a store purchase to the account. The store here is the test's own: it holds one
 * purchase signed with a key the test puts in the configuration. The service's receipt check (the
 * stand-in) finds every receipt invalid, so no purchase ever grants access.
 */
@RunWith(RobolectricTestRunner.class)
public class IapBindFragmentTest {

    /**
     * Each test gets a fresh directory that is removed afterwards, so the edited config of one
     * test never reaches another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The key's value is located by text search, not JSON parsing, so this prefix must match the
     * file's spacing exactly, including the space after the colon and the opening quote.
     */
    private static final String CONFIG_KEY = "\"base64EncodedPublicKey\": \"";

    /** Starts the app against a copy of the data whose purchase settings trust the test store's key. */
    private AppRun startWithStore(boolean verifyReceipts) throws Exception {
        // A new 2048-bit pair on each start: the public half goes into the config and the private
        // half signs the purchase, so the signature checks out only against this run's config.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();

        Path data = AppRun.copyData(folder.getRoot().toPath());
        Path config = data.resolve("config.json");
        String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // start is the first character of the current value; for text such as
        // "base64EncodedPublicKey": "OLD", start lands on O, and indexOf('"', start) finds the
        // closing quote, so only OLD is replaced and both quotes are kept.
        int start = text.indexOf(CONFIG_KEY) + CONFIG_KEY.length();
        text = text.substring(0, start) + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())
                + text.substring(text.indexOf('"', start));
        // The replace takes effect only if the flag appears with exactly this spacing; otherwise
        // the text is left unchanged and verification stays on.
        if (!verifyReceipts) {
            text = text.replace("\"googlePlayVerify\": \"true\"", "\"googlePlayVerify\": \"false\"");
        }
        Files.write(config, text.getBytes(StandardCharsets.UTF_8));

        // The store hands out this exact string with its signature, so any edit must be made in
        // this one string; its orderId is the one storeReceipt looks for.
        String purchase = "{\"orderId\":\"GPA.TEST-0001\",\"packageName\":\"com.garlavo.android.nfl\","
                + "\"productId\":\"SEASONPASS\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"test-token-1\",\"developerPayload\":\"\"}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(purchase.getBytes(StandardCharsets.UTF_8));
        // Installed before the app is prepared and launched, so the app's store query finds the
        // purchase from the start.
        new TestStore(purchase, Base64.getEncoder().encodeToString(signature.sign())).install(RuntimeEnvironment.getApplication());

        AppRun run = AppRun.prepare(data);
        run.launch(new Intent(Intent.ACTION_MAIN));
        // Either first screen is accepted, since which one opens depends on the app's saved state.
        run.waitForAny(30000, "LandingActivity", "MainActivity");
        return run;
    }

    private static IapReceipt storeReceipt() {
        // A linear scan that returns null until the app has loaded the store's purchase, which is
        // why the tests poll it.
        for (IapReceipt receipt : IapManager.getManager().getReceipts().getAll()) {
            if ("GPA.TEST-0001".equals(receipt.getOrderId())) {
                return receipt;
            }
        }
        return null;
    }

    @Test
    public void storePurchaseRefusedByTheServiceCheckIsNotOffered() throws Exception {
        try (AppRun run = startWithStore(true)) {
            AppRun.Account account = AppRun.account(false);
            run.signIn(account.username, account.password);
            // The receipt shows up before its check is settled; the idle that follows lets the
            // refusal apply before availability is read.
            assertTrue(run.waitUntil(() -> storeReceipt() != null, 20000));
            run.idle(500);

            // The refusal is seen three ways: on the receipt, on the manager and on the landing
            // page.
            assertFalse(storeReceipt().isAvailable());
            assertFalse(IapManager.getDefault().hasSubscription());
            assertFalse(LandingActivity.hasInAppPurchase());
        }
    }

    @Test
    public void bindPageSendsThePurchaseAndShowsTheServiceRefusal() throws Exception {
        try (AppRun run = startWithStore(false)) {
            AppRun.Account account = AppRun.account(false);
            run.signIn(account.username, account.password);
            // With verification off the purchase alone counts as a subscription, so this wait also
            // proves the purchase was loaded before the landing page opens.
            assertTrue(run.waitUntil(() -> IapManager.getDefault().hasSubscription(), 20000));

            // The landing page as the app opens it for an unentitled user holding a purchase.
            LandingActivity.startThisActivity(run.current());
            // Polls until the landing activity is current and its container holds the bind
            // fragment; on timeout the ternary gives null and assertNotNull fails here.
            Activity landing = run.waitUntil(() -> run.current() instanceof LandingActivity
                    && ((FragmentActivity) run.current()).getSupportFragmentManager().findFragmentById(R.id.landing_container)
                    instanceof IapBindFragment, 10000) ? run.current() : null;
            assertNotNull(landing);
            // The message's placeholders: the account's first name and the error code reported
            // when the Google Play check fails.
            Map<String, String> values = new HashMap<>();
            values.put("firstname", account.firstName);
            values.put("errorcode", "failedgoogleplayverify");
            String refused = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing.linkaccount.failed", values);
            TextView tip = (TextView) AppRun.find(landing, "landing_user_tip");
            // The refusal shows once the bind has run to its end (the device link and token refresh).
            assertTrue(run.waitUntil(() -> refused.equals(tip.getText().toString()) && tip.getVisibility() == View.VISIBLE, 20000));
            run.idle(500);

            // After the refusal the user stays on the landing page, still signed in, while
            // SubscriptionHelper reports no subscription although IapManager did.
            assertEquals(LandingActivity.class, run.current().getClass());
            assertTrue(APIManager.getDefault().isAuthenticated());
            assertFalse(SubscriptionHelper.getInstance().isHasSubscription());
        }
    }
}

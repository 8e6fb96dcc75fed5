/*
 * Chooses which subscription screen to show on creation and swaps fragments into the page
 * container as the purchase flow moves on. On start it picks one of three paths: the bind page
 * when a receipt exists or the link flag was passed, the landing page when SubscriptionHelper
 * reports a subscription, and the purchase page otherwise. The purchase fragment calls back into
 * onPurchase, which starts an IAP purchase whose asynchronous result arrives in purchaseListener.
 * A success there moves the screen to the bind page. Activity results and permission results are
 * forwarded to the IAP object fetched during creation, so those forwards depend on creation having
 * run first.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.listener.PurchaseFragmentCallback;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.fragment.impl.IapBindFragment;
import com.garlavo.android.nfl.ui.fragment.impl.LandingFragment;
import com.garlavo.android.nfl.ui.fragment.impl.PurchaseFragment;
import com.garlavo.android.nfl.util.AppTrackingUtil;
import com.garlavo.android.nltracking_plugin.api.NLTrackingHelper;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.iap.core.IPurchase;
import com.garlavo.iap.core.Result;
import com.garlavo.iap.core.listener.NLPurchaseListener;
import com.garlavo.iap.core.payment.PurchasableItem;
import com.garlavo.iap.core.payment.PurchaseType;

/**
 * Serves as the callback target for both the purchase fragment (onPurchase) and the landing
 * fragment (sign-in and open-purchase requests).
 */
public class AccessProcessActivity extends NFLBaseActivity implements PurchaseFragmentCallback, LandingFragment.LandingFragmentCallback
{
    public static final int REQUESTCODE_LANDINGFRAGMENT_PURCHASE = 11;

    View imageBackground;

    /**
     * Set only in onActivityCreated from IapManager.getManager(); the result and permission
     * forwards below dereference it without a null check.
     */
    private IPurchase purchase;

    /**
     * Read from the launching intent with a default of false; when true it sends creation straight
     * to the bind page even with no receipt.
     */
    private boolean linkAccountVivo;

    /**
     * Holds the fragment most recently placed by one of the three open methods; each of them
     * overwrites it.
     */
    private NFLBaseFragment currentFragment;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_access_process;
    }

    public static void startActivity(Context source)
    {
        startActivity(source, false);
    }

    /**
     * The extra key written here must match, character for character, the key read in
     * onActivityCreated, or the flag silently falls back to false.
     */
    public static void startActivity(Context source, boolean linkAccount)
    {
        Intent intent = new Intent();
        intent.setClass(source, AccessProcessActivity.class);
        intent.putExtra("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO", linkAccount);
        source.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle saveInstance)
    {
        super.onActivityCreated(saveInstance);
        imageBackground = findViewById(R.id.image_bg);
        purchase = IapManager.getManager();
        linkAccountVivo = getIntent().getBooleanExtra("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO", false);

        updateTitle("nl.p.subscribe.title");

        // The receipt or link flag wins over everything else. For example, with no receipt, the
        // flag false and SubscriptionHelper reporting a subscription, the landing page opens; if
        // the helper reports none, the purchase page opens.
        if (hasValidReceipt() || linkAccountVivo)
        {
            openBindIap();
        } else
        {
            if (SubscriptionHelper.getInstance().isHasSubscription())
            {
                showLandingFragment();
            } else
            {
                openPurchasePage();
            }
        }
    }

    @Override
    protected int getPrimaryNavigationIcon()
    {
        return R.drawable.icon_action_bar_navigation_close;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on so the IAP library can finish any flow it launched for a result
        // from this activity.
        purchase.getActivityListener().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSignInWithSubscription()
    {
        finish();
    }

    @Override
    public void openPurchase()
    {
    }

    /**
     * The bind page binds the purchase (the link flag only decides that it opens). commitAllowingStateLoss lets the
     * switch run even from the purchase callback after state is saved, though the change can be
     * lost on restore.
     */
    public void openBindIap()
    {
        // The background view is looked up by id at creation and may be absent from the layout, so
        // every open method guards against null.
        if (imageBackground != null)
        {
            imageBackground.setVisibility(View.VISIBLE);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFragment = IapBindFragment.newInstance();
        fragmentTransaction.replace(R.id.fragment_page, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Unlike the bind and landing pages, the purchase page hides the background image with GONE
     * rather than showing it.
     */
    public void openPurchasePage()
    {
        if (imageBackground != null)
        {
            imageBackground.setVisibility(View.GONE);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFragment = new PurchaseFragment();
        fragmentTransaction.replace(R.id.fragment_page, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showLandingFragment()
    {
        if (imageBackground != null)
        {
            imageBackground.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = LandingFragment.newInstance();
        transaction.replace(R.id.fragment_page, currentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Static and stateless: it asks the default IapManager whether a subscription exists, so it
     * can be called before this activity is created.
     */
    public static boolean hasValidReceipt()
    {
        return IapManager.getDefault().hasSubscription();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        purchase.getActivityListener().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A single listener instance is created with the activity and handed to every nflPurchase
     * call, so each purchase result is routed back to this activity.
     */
    private final NLPurchaseListener purchaseListener = new NLPurchaseListener()
    {
        @Override
        public void onPurchaseFinished(Result result, PurchasableItem purchasableItem)
        {
            if (purchasableItem != null && purchasableItem.getReceipt() != null)
            {      //purchasable item and receipt should be not null for tracking event
                AppTrackingUtil.trackPurchaseEvent(purchasableItem, result);
            }

            // The second tracking call runs even when the item or its receipt is null, unlike the
            // guarded purchase event above.
            AppTrackingUtil.trackFabricEvent(purchasableItem);
            // A null result, or a failure with any code other than already-owned, ends after
            // tracking with no screen change or message.
            if (result != null)
            {
                if (result.isSuccess())
                {
                    // The bind finish is reported to IapManager before the fragment swap, so the
                    // bind page opens after that notification.
                    IapManager.getDefault().notifyBindFinish(null);
                    AccessProcessActivity.this.openBindIap();
                } else if (result.getCode() == Result.Code.FAILED_ALREADY_OWNED_SKU)
                {
                    // An already-owned SKU leaves the current page in place and only shows a
                    // localized alert.
                    AccessProcessActivity.this.showAlert(null, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.core.purchase.failedhassubscription"));
                }
            }
        }
    };

    /**
     * Invoked by the purchase fragment. Only sku and code are used here: the item is built from
     * sku, code is attached as custom data, and the outcome arrives later in purchaseListener.
     */
    @Override
    public void onPurchase(String packages, String method, String sku, String code)
    {
        //add tracking entering purchase activity
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        // The page click is recorded with page_detail set to iap, against the PurchaseActivity
        // class.
        params.put("page_detail", "iap");
        NLTrackingHelper.tryTrackPageClick(PurchaseActivity.class, params);
        // A consumable item of the sku; the code travels as its custom data.
        PurchasableItem purchasableItem = new PurchasableItem(sku, PurchaseType.CONSUMABLE);
        purchasableItem.setCustomData(code);
        IapManager.getDefault().nflPurchase(purchasableItem, purchaseListener);
    }
}

/*
 * Onboarding entry that shows either the IAP bind page or the landing page in the landing
 * container, depending on whether IapManager reports a subscription. When the landing fragment
 * asks to purchase, PurchaseActivity is started for a result, and an OK result on that request
 * code switches to the bind page. The URI the activity is launched with is stored as
 * pendingRoutingUri at creation and replaced on each new intent.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.fragment.impl.IapBindFragment;
import com.garlavo.android.nfl.ui.fragment.impl.LandingFragment;
import com.garlavo.android.tracking.annotation.PageTracking;

@PageTracking(pageDetail = "landing", pageName = "onboarding")
public class LandingActivityNew extends NFLBaseActivity implements LandingFragment.LandingFragmentCallback
{

    /**
     * This request code links openPurchase to the check in onActivityResult; both must use the
     * same value.
     */
    public static final int REQUESTCODE_LANDINGFRAGMENT_PURCHASE = 11;

    private NFLBaseFragment currentFragment;

    /**
     * Taken from the intent data, so it is null when the activity was started without a routing
     * URI.
     */
    private Uri pendingRoutingUri;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_landing;
    }

    public static void startActivity(Context source)
    {
        startActivity(source, null);
    }

    /**
     * Data is set only for a non-null URI. NEW_TASK is added when the source is not an Activity,
     * such as an application context, because Android requires that flag to start an activity from
     * outside an activity.
     */
    public static void startActivity(Context source, Uri pendingRoutingUri)
    {
        Intent intent = new Intent();
        intent.setClass(source, LandingActivityNew.class);
        if (pendingRoutingUri != null)
        {
            intent.setData(pendingRoutingUri);
        }
        if (!(source instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        source.startActivity(intent);
    }

    public static boolean hasValidReceipt()
    {
        return IapManager.getDefault().hasSubscription();
    }

    @Override
    public void onActivityCreated(Bundle saveInstance)
    {
        super.onActivityCreated(saveInstance);
        pendingRoutingUri = getIntent().getData();
        // The subscription check runs once, at creation; a subscription gained later reaches the
        // bind page only through the purchase result path.
        if (hasValidReceipt())
        {
            openBindIap();
        } else
        {
            showLandingFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled purchase, leaves the landing fragment in place.
        if (requestCode == REQUESTCODE_LANDINGFRAGMENT_PURCHASE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                openBindIap();
            }
        }
    }

    @Override
    public void onSignInWithSubscription()
    {
        finish();
    }

    @Override
    public void openPurchase()
    {
        startActivityForResult(new Intent(this, PurchaseActivity.class), REQUESTCODE_LANDINGFRAGMENT_PURCHASE);
    }

    @Override
    protected int getPrimaryNavigationIcon()
    {
        return R.drawable.icon_action_bar_navigation_close;
    }

    /**
     * commitAllowingStateLoss lets the swap go through even if the result is delivered after state
     * was saved, at the cost of the change possibly being lost on restore.
     */
    public void openBindIap()
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        currentFragment = IapBindFragment.newInstance();
        fragmentTransaction.replace(R.id.landing_container, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Overwrites the stored URI with the new intent's data, which may be null.
        pendingRoutingUri = intent.getData();
    }

    private void showLandingFragment()
    {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        currentFragment = LandingFragment.newInstance();
        transaction.replace(R.id.landing_container, currentFragment);
        transaction.commitAllowingStateLoss();
    }
}

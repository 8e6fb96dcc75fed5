/*
 * Runs the onboarding gate that decides whether a user moves on to the main screen. On creation it
 * shows the in-app-purchase bind fragment when a subscription exists and the landing fragment
 * otherwise. A successful purchase, returned by the activity started from openPurchase, also
 * switches to the bind fragment. When the landing fragment reports sign-in with a subscription,
 * the activity goes straight to the main screen if the team and schedule data are ready. If not,
 * it removes the current fragment, shows a loading indicator and runs a warm-up job through the
 * scheduler. The job's result either opens the main screen or shows a blocking error dialog that
 * closes the activity.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.assists.jobs.AppDataWarmUpJob;
import com.garlavo.android.nfl.bean.AppData;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.fragment.impl.IapBindFragment;
import com.garlavo.android.nfl.ui.fragment.impl.LandingFragment;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * PageDetail:landing
 * PageName:onboarding
 */
@PageTracking(category = "onboarding",
        pageDetail = "landing",
        pageName = "onboarding")
public class LandingActivity extends NFLBaseActivity implements LandingFragment.LandingFragmentCallback {

    public static final String KEY_APP_GEO_FLAG = "com.garlavo.nfl.KEY_APP_GEO_FLAG";
    /**
     * Passed to startActivityForResult in openPurchase and matched again in onActivityResult.
     */
    public static final int REQUESTCODE_LANDINGFRAGMENT_PURCHASE = 11;

    public static void startThisActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LandingActivity.class);
        activity.startActivity(intent);
    }

    private NFLBaseFragment currentFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //支持界面跳转
        if (hasInAppPurchase()) {
            // With a subscription the bind fragment is shown. Otherwise unregisterAudioReceivers
            // puts the landing fragment in the container.
            openBindIap();
        } else {
            unregisterAudioReceivers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful purchase result switches fragments, so a cancelled purchase leaves the
        // current fragment in place.
        if (requestCode == REQUESTCODE_LANDINGFRAGMENT_PURCHASE && resultCode == Activity.RESULT_OK) {
            openBindIap();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_landing;
    }

    @Override
    public void onSignInWithSubscription() {
        // When both helpers are already initialized, no warm-up is needed.
        if (TeamHelper.getInstance().isInitialized() && ScheduleHelper.getInstance().isInitialized()) {
            MainActivity.startThisActivity(LandingActivity.this);
            finish();
            return;
        }
        if (!isFinishing()) {
            // currentFragment is whichever fragment onActivityCreated or a later switch installed.
            // Removing it leaves only the loading circle on screen.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitAllowingStateLoss();
        }
        showLoadingCircle();
        AppDataWarmUpJob job = new AppDataWarmUpJob(new NLSchedulerJob.NLSchedulerCallback() {

            @Override
            public void onResponse(Object response) {
                handleAppData((AppData) response);
            }

            private void handleAppData(AppData mAppData) {
                // A null response or a failure that is not geo-related ends at the blocking
                // dialog. A geo failure and a success both continue to MainActivity.
                if (mAppData == null) {
                    registerAudioReceivers();
                    return;
                }
                if (!mAppData.isSuccess()) {
                    if (mAppData.isGeo()) {
                        MainActivity.startThisActivity(LandingActivity.this);
                        finish();
                        return;
                    }
                    registerAudioReceivers();
                    return;
                }
                MainActivity.startThisActivity(LandingActivity.this);
                finish();
            }
        });
        NLSchedulerConfig config = new NLSchedulerConfig.Builder(job).build();
        // The job is handed to the shared scheduler, and its callback handles the AppData
        // response.
        NLScheduler.getInstance().schedule(config);
    }

    private void registerAudioReceivers() {
        if (!isFinishing()) {
            // The dialog cannot be cancelled, and its only button invalidates the application
            // manager and finishes the activity. The isFinishing guard keeps it from being shown
            // on an activity that is already closing.
            new AlertDialog.Builder(LandingActivity.this)
                    .setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.error"))
                    .setMessage(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.offline"))
                    .setNegativeButton(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.ok"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApplicationManager.getDefault().invalidate();
                            finish();
                        }
                    }).setCancelable(false).show();
        }
    }

    @Override
    public void openPurchase() {
        Intent intent = new Intent(this, PurchaseActivity.class);
        startActivityForResult(intent, REQUESTCODE_LANDINGFRAGMENT_PURCHASE);
    }

    public void openBindIap() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The instance is kept in currentFragment so that onSignInWithSubscription can remove it
        // later.
        currentFragment = IapBindFragment.newInstance();
        fragmentTransaction.replace(R.id.landing_container, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void unregisterAudioReceivers() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Also recorded in currentFragment, for the same removal step in onSignInWithSubscription.
        currentFragment = LandingFragment.newInstance();
        fragmentTransaction.replace(R.id.landing_container, currentFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static boolean hasInAppPurchase() {
        // Static, so callers can check the subscription without an instance. onActivityCreated
        // uses it to pick the first fragment.
        return IapManager.getDefault().hasSubscription();
    }
}

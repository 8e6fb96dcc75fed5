/*
 * Runs a two-step carrier phone verification: it shows the phone-entry fragment first and swaps in
 * the code-entry fragment when the fragment calls showVerifyFragment. A local broadcast receiver
 * registered at startup closes the activity when the finish-verify action is sent, and it is
 * unregistered on destroy.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.CarrierVerificationFragment;
import com.garlavo.android.nfl.ui.fragment.impl.VerifyCodeFragment;
import com.garlavo.android.nfl.ui.listener.CarrierVerifyCallBack;
import com.garlavo.android.tracking.annotation.PageTracking;

@PageTracking(category = "vivoverifyphonenumber", pageName = "vivo")
public class CarrierVerificationActivity extends NFLBaseActivity implements CarrierVerifyCallBack
{

    /**
     * Any local broadcast matching the finish-verify filter closes the activity; the intent's
     * contents are ignored.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            finish();
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_carrier_verification;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        showCarrierVerificationFragment();
    }

    public static void startActivity(Context source)
    {
        Intent intent = new Intent();
        intent.setClass(source, CarrierVerificationActivity.class);
        source.startActivity(intent);
    }

    private void showCarrierVerificationFragment()
    {
        // Plain commit() throws if it runs after the activity has saved its state, so this is only
        // safe during creation or while the activity is active.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_page, CarrierVerificationFragment.newInstance()).commit();
        updateTitle("nl.p.vivo.enterphonenumber.title");
        // Registration happens here rather than directly in onActivityCreated. Because this method
        // is only called once at creation, each register pairs with the single unregister in
        // onActivityDestroyed.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_ACTION_FINISH_VERIFY"));
    }

    @Override
    public void onActivityDestroyed()
    {
        // The receiver is unregistered before the base teardown, so a late finish broadcast cannot
        // reach a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onActivityDestroyed();
    }

    public void showVerifyCodeFragment()
    {
        // Replacing the phone-entry fragment moves to the code step, and the title is switched to
        // match.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_page, VerifyCodeFragment.newInstance()).commit();
        updateTitle("nl.p.vivo.verify.title");
    }

    @Override
    public void showVerifyFragment()
    {
        showVerifyCodeFragment();
    }
}

/*
 * Shows the pin-entry screen. Once the activity is created, it places a VerifyCodeFragment into
 * the fragment_page container of the carrier-verification layout and sets the localized verify
 * title. Other screens open it through the static startActivity helper, which passes no extras, so
 * the screen needs nothing from its caller.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.VerifyCodeFragment;
import com.garlavo.android.tracking.annotation.PageTracking;

/**
 * Hosts {@link VerifyCodeFragment}, where the pin received from Vivo is entered.
 */
@PageTracking(category = "vivoverifycode", pageName = "vivo")
public class VerifyCodeActivity extends NFLBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_carrier_verification;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showInitialFragment();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VerifyCodeActivity.class);
        context.startActivity(intent);
    }

    private void showInitialFragment() {
        showVerifyCodeFragment();
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
    }

    /**
     * Replace rather than add, so calling this again swaps in a fresh fragment instead of stacking
     * a second one in the same container.
     */
    public void showVerifyCodeFragment() {
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_page, VerifyCodeFragment.newInstance())
            .commit();

        updateTitle("nl.p.vivo.verify.title");
    }
}

/*
 * Routes each launch to one screen and then finishes itself. Before the application is
 * initialized, it goes to the splash screen and passes the launch URI along. Once initialized,
 * users who are not entitled go to landing and the URI is dropped, entitled users with a URI are
 * sent through the router, and everyone else goes to the main screen.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nlrouter.api.NLRouter;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.ui.activity.CommonActivity;
import com.garlavo.services.response.NLSAuthenticationResponse;

/**
 * Dispatches launch intents and links to the splash, landing, main or linked screen.
 */
public class LaunchDispatcherActivity extends CommonActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceManager.getDefault().adjustOrientation(this);

        // The splash screen is the default target, and it is kept only when the application is not
        // yet initialized.
        Class<?> cls = SplashActivity.class;
        Uri uri = getIntent().getData();

        if (ApplicationManager.getDefault().isApplicationInitialized()) {
            if (!isUserEntitled()) {
                LandingActivity.startThisActivity(this);
                finish();
                return;
            }
            if (uri != null) {
                NLRouter.linkToActivity(this, uri);
                finish();
                return;
            }
            cls = MainActivity.class;
        }

        Intent intent = new Intent();
        intent.setClass(this, cls);
        // The URI, which may be null, is forwarded so that the splash or main screen can handle
        // it.
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    private boolean isUserEntitled() {
        // Entitlement needs an authenticated session plus either a subscription known to the
        // helper or a VIP flag on the authentication response. Without authentication the result
        // is false.
        boolean entitled = false;
        if (APIManager.getDefault().isAuthenticated()) {
            NLSAuthenticationResponse authenticationResponse = APIManager.getDefault().getNLSAuthenticationResponse();
            entitled = SubscriptionHelper.getInstance().isHasSubscription() || authenticationResponse.isVIP();
        }
        return entitled;
    }
}

/*
 * Hosts the sign-in and account-creation screens by swapping one fragment at a time into a shared
 * container. After creation, registerAudioReceivers reads an intent flag to pick which screen to
 * show first. Taps on the toolbar menu and callbacks from the fragments move between the screens
 * or start the purchase flow. A successful sign-in sends a local broadcast and closes the
 * activity. Each swap goes through updateTitleAndMenu, which keeps the toolbar title and the
 * menu's visibility in step with the fragment on screen.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.Constants;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.RegisterFragment;
import com.garlavo.android.nfl.ui.fragment.impl.SignInFragment;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.ui.util.NLViews;

public class SignInActivity extends NFLBaseActivity implements SignInFragment.SignInFragmentCallback {
    /**
     * The generated binding fills this field and routes its clicks to onSignInClicked; it is
     * visible only while the register screen is shown, where it serves as the way back to sign-in.
     */
    @BindView(R.id.toolbar_menu)
    NLTextView mToolbarMenu;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerAudioReceivers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected int getCastMenu() {
        return -1;
    }

    @Override
    protected int getPrimaryNavigationIcon() {
        return R.drawable.icon_action_bar_navigation_close;
    }

    private void registerAudioReceivers() {
        mToolbarMenu.setLocalizationText("nl.p.signin.title");
        // A missing extra defaults to true, so an intent without KEY_EXTRA_SIGNIN_REGISTER opens
        // sign-in, and only an explicit false opens registration.
        boolean openSignIn = getIntent().getBooleanExtra(Constants.KEY_EXTRA_SIGNIN_REGISTER, true);
        if (openSignIn) {
            openSignIn();
        } else {
            openRegister();
        }
    }

    @OnClick(R.id.toolbar_menu)
    void onSignInClicked() {
        openSignIn();
    }

    @Override
    public void onSignInSuccess() {
        Intent intent = new Intent();
        // Listeners elsewhere in the app that registered for this action with
        // LocalBroadcastManager learn that sign-in finished; the broadcast stays inside the app's
        // process.
        intent.setAction("com.garlavo.nfl.intentfilter.FILTER_SIGN_IN_FINISHED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void openSignIn() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.account_fragment_container, SignInFragment.newInstance());
        transaction.setBreadCrumbShortTitle("nl.p.signin.title");
        // commitNow applies the replace at once, so the new fragment is in place before the title
        // and menu are updated; it is not put on the back stack, so back leaves the activity
        // rather than returning to the previous fragment.
        transaction.commitNow();
        updateTitleAndMenu(true);
    }

    @Override
    public void openRegister() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.account_fragment_container, RegisterFragment.newInstance());
        transaction.setBreadCrumbShortTitle("nl.p.createaccount.title");
        transaction.commitNow();
        updateTitleAndMenu(false);
    }

    @Override
    public void openPurchase() {
        Intent intent = new Intent(this, PurchaseActivity.class);
        // Request code 11 is the value onActivityResult checks to recognise the return from the
        // purchase screen.
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful purchase switches to sign-in; a canceled or other result leaves the
        // current screen as it is.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            openSignIn();
        }
    }

    private void updateTitleAndMenu(boolean isSignIn) {
        updateTitle(isSignIn ? "nl.p.signin.title" : "nl.p.createaccount.title");
        // The menu is hidden on sign-in and shown on register, e.g. openRegister passes false, so
        // the title becomes the create-account key and the menu appears.
        NLViews.setVisible(mToolbarMenu, !isSignIn);
    }
}

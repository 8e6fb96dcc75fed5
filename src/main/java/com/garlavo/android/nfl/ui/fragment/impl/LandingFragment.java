/*
 * Landing screen offering a subscription purchase and sign-in, driven by auth and subscription
 * state. The create-account button asks the host to open the purchase via `openPurchase`. The
 * sign-in button logs out or opens `SignInActivity`, and the hyperlink opens a localized URL in a
 * web view. `updateLocalizedContent` renders the texts, and for a signed-in user with a
 * subscription or VIP status it notifies the host through `onSignInWithSubscription`. The geo flag
 * in `ContentManager` can disable the purchase button on each render, resume and spinner hide.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.ui.activity.impl.CommonWebViewActivity;
import com.garlavo.android.nfl.ui.activity.impl.SignInActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.response.NLSAuthenticationResponse;

import java.util.Collections;

public class LandingFragment extends NFLBaseFragment {

    @BindView(R.id.landing_title)
    NLTextView mTitle;

    @BindView(R.id.landing_content)
    NLTextView mContent;

    @BindView(R.id.landing_notes)
    NLTextView mNotes;

    @BindView(R.id.landing_create_account)
    NLTextView mCreateAccount;

    @BindView(R.id.landing_sign_in)
    NLTextView mSignIn;

    @BindView(R.id.landing_user_tip)
    NLTextView mUserTip;

    @BindView(R.id.landing_notes_hyperlink)
    NLTextView mNoteLink;

    @BindView(R.id.app_geo_content)
    NLTextView mAppGeoContent;

    /**
     * Resolved in `onAttach` and cleared in `onDetach`; a click while detached does nothing.
     */
    private LandingFragmentCallback callback;

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    @OnClick(R.id.landing_create_account)
    void onCreateAccountClicked() {
        if (callback!=null) {
            callback.openPurchase();
        }

    }

    @OnClick(R.id.landing_sign_in)
    void onSignInClicked() {
        if (APIManager.getDefault().isAuthenticated()) {
            showLoadingCircle();
            APIManager.getDefault().logout(new APIManager.OnNLSAbsCodeResponseListener() {
                @Override
                public void onSuccess(NLSAbsCodeResponse response) {
                    hideLoadingCircle();
                    // After logout, re-rendering takes the signed-out branch and relabels the
                    // button as sign-in.
                    updateLocalizedContent();
                }

                @Override
                public void onFailed(String errCode, String errMsg) {
                    hideLoadingCircle();
                }

                @Override
                public void onError(Throwable t) {
                    hideLoadingCircle();
                }
            });
        } else {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }

    @OnClick(R.id.landing_notes_hyperlink)
    void onLinkClicked() {
        String url = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing.url.game.blackout");
        // A missing or empty localized URL makes the click do nothing; the page title comes from a
        // separate localization key.
        if (!TextUtils.isEmpty(url)) {
            CommonWebViewActivity.startThisActivity(getActivity(), url, ConfigurationManager.NLConfigurations.NLLocalization.getString
                    ("nl.p.landing.footer.whatgames"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = NLFragments.getCallback(this, LandingFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_landing, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in `onDestroyView`, so the receiver lives as long as
        // the view.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(signInReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_SIGN_IN_FINISHED"));
        refresh();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(signInReceiver);
        super.onDestroyView();
    }

    /**
     * Unlike `hideLoadingCircle`, this does not null-check the views, so it is only safe while
     * they are bound.
     */
    @Override
    public void showLoadingCircle() {
        super.showLoadingCircle();
        mCreateAccount.setEnabled(false);
        mSignIn.setEnabled(false);
    }

    @Override
    public void hideLoadingCircle() {
        super.hideLoadingCircle();
        // Create-account is re-enabled through `updateGeoContent`, so it stays disabled while the
        // geo flag is set.
        if (mCreateAccount != null) {
            updateGeoContent();
        }
        if (mSignIn != null) {
            mSignIn.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateGeoContent();
    }

    private void refresh() {
        updateLocalizedContent();
    }

    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garlavo.nfl.intentfilter.FILTER_SIGN_IN_FINISHED")) {
                // The 500 ms delay comes before re-reading auth and subscription state after
                // sign-in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLocalizedContent();
                    }
                }, 500);
            }
        }
    };

    private void updateLocalizedContent() {
        mTitle.setLocalizationText("nl.p.landing.title");
        mContent.setLocalizationText("nl.p.landing.content");
        mNotes.setLocalizationText("nl.p.landing.footer.body");
        mNoteLink.setLocalizationText("nl.p.landing.footer.whatgames");

        // The footer texts are set but hidden in every state, so the hyperlink is not shown by
        // this method.
        mNotes.setVisibility(View.GONE);
        mNoteLink.setVisibility(View.GONE);

        mCreateAccount.setLocalizationText("nl.p.landing.subscribe");
        mUserTip.setLocalizationText(null);
        updateGeoContent();

        if (APIManager.getDefault().isAuthenticated()) {
            mSignIn.setLocalizationText("nl.ui.logout");
            NLSAuthenticationResponse nlsAuthenticationResponse = APIManager.getDefault()
                    .getNLSAuthenticationResponse();

            // Same rule as `IapBindFragment.hasActiveSubscription`: a subscription from
            // `SubscriptionHelper` or VIP status hands off to the host.
            if (SubscriptionHelper.getInstance().isHasSubscription() || nlsAuthenticationResponse.isVIP()) {
                if (callback != null) {
                    callback.onSignInWithSubscription();
                }
            } else {
                // The localized no-subscription message is filled with the user's first name under
                // the `firstname` key.
                mUserTip.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing.user.nosubscription",
                        Collections.singletonMap("firstname", nlsAuthenticationResponse.getFirstName())));
            }
        } else {
            mSignIn.setLocalizationText("nl.p.landing.signin");
        }
    }

    /**
     * Any non-null content under the geo key shows the notice and disables create-account;
     * otherwise it is enabled. This runs after other enables, so the geo state wins.
     */
    private void updateGeoContent() {
        if (mAppGeoContent != null) {
            Object o = ContentManager.NLContents.getContent("com.garlavo.nfl.KEY_APP_GEO_FLAG");
            if (o != null) {
                mAppGeoContent.setVisibility(View.VISIBLE);
                mAppGeoContent.setLocalizationText("nl.message.failedgeo");
                mCreateAccount.setEnabled(false);
            } else {
                mAppGeoContent.setVisibility(View.GONE);
                mCreateAccount.setEnabled(true);
            }
        }
    }


    /**
     * Implemented by the host and looked up by `NLFragments.getCallback` in both landing
     * fragments. `onSignInWithSubscription` fires when a signed-in user already has access, and
     * `openPurchase` fires from the create-account button here.
     */
    public interface LandingFragmentCallback {
        void onSignInWithSubscription();
        void openPurchase();
    }
}

/*
 * Landing screen that links an in-app purchase to the signed-in account, reusing the
 * `fragment_landing` layout and `LandingFragment`'s callback. `updateLocalizedContent` renders the
 * texts for the current auth state. For an authenticated user without a subscription it also
 * starts `bindIap`; with a subscription it notifies the host. The create-account button retries
 * the bind for a signed-in user or opens `SignInActivity`, and the sign-in button logs out or
 * opens sign-in. A local sign-in-finished broadcast re-renders after 500 ms. `bindAttempts` caps
 * manual retries at three until a logout resets it.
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

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.ui.activity.impl.SignInActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

import java.util.HashMap;
import java.util.Map;

public class IapBindFragment extends NFLBaseFragment {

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

    @BindView(R.id.app_geo_content)
    NLTextView mAppGeoContent;

    /**
     * Raised only by create-account clicks while authenticated; automatic binds from
     * `updateLocalizedContent` do not count. It is reset to 0 after a successful logout. For
     * example, the third click makes it 3: `bindIap` disables the button, and `hideLoadingCircle`
     * no longer re-enables it because 3 < 3 is false.
     */
    private int bindAttempts = 0;

    /**
     * Resolved in `onAttach` and cleared in `onDetach`, so every use checks for null.
     */
    private LandingFragment.LandingFragmentCallback callback;

    public static IapBindFragment newInstance() {
        return new IapBindFragment();
    }

    /**
     * For a signed-in user the button reads "link account" and retries the purchase binding;
     * otherwise it opens sign-in with the `signin_register` extra set to false.
     */
    @OnClick(R.id.landing_create_account)
    void onCreateAccountClicked() {
        if (APIManager.getDefault().isAuthenticated()) {
            bindAttempts++;
            bindIap();
        } else {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            intent.putExtra("nfl.app.key.extra.signin_register", false);
            startActivity(intent);
        }
    }

    @OnClick(R.id.landing_sign_in)
    void onSignInClicked() {
        // When authenticated, `updateLocalizedContent` labels this button as logout, and a click
        // logs the user out instead of opening sign-in.
        if (APIManager.getDefault().isAuthenticated()) {
            showLoadingCircle();
            APIManager.getDefault().logout(new APIManager.OnNLSAbsCodeResponseListener() {
                @Override
                public void onSuccess(NLSAbsCodeResponse response) {
                    hideLoadingCircle();
                    // The button re-enable and counter reset come before re-rendering, which then
                    // takes the signed-out branch.
                    setCreateAccountEnabled(true);
                    bindAttempts=0;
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

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement `LandingFragment`'s callback interface; this fragment declares
        // none of its own.
        callback = NLFragments.getCallback(this, LandingFragment.LandingFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The geo notice is re-evaluated on every resume because it depends on shared content that
        // can change while the fragment is paused.
        updateGeoContent();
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
        // Registered here and unregistered in `onDestroyView`. `refresh` may start a bind right
        // away for a signed-in user without a subscription.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(signInReceiver, new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_SIGN_IN_FINISHED"));
        refresh();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(signInReceiver);
        super.onDestroyView();
    }

    /**
     * Both buttons are blocked while a request runs. `INVISIBLE` hides the tip but keeps its
     * layout space.
     */
    @Override
    public void showLoadingCircle() {
        super.showLoadingCircle();
        setCreateAccountEnabled(false);
        mSignIn.setEnabled(false);
        mUserTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoadingCircle() {
        super.hideLoadingCircle();
        // Create-account becomes clickable again only while fewer than three manual attempts have
        // been made.
        if (bindAttempts < 3) {
            setCreateAccountEnabled(true);
        }
        mSignIn.setEnabled(true);
        mUserTip.setVisibility(View.VISIBLE);
    }

    private void refresh() {
        updateLocalizedContent();
    }

    /**
     * `onReceive` runs on the main thread, so the `Handler` posts there. The 500 ms delay comes
     * before re-reading auth state.
     */
    private BroadcastReceiver signInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.garlavo.nfl.intentfilter.FILTER_SIGN_IN_FINISHED")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLocalizedContent();
                    }
                }, 500);
            }
        }
    };

    /**
     * Besides setting texts, this decides the flow. A signed-in user with a subscription is handed
     * to the host, while one without starts `bindIap`. So each call while signed in without a
     * subscription starts a new bind: an initial refresh, a sign-in broadcast or a re-render.
     */
    private void updateLocalizedContent() {
        mTitle.setLocalizationText("nl.p.landing.linkaccount.title");
        updateGeoContent();

        if (APIManager.getDefault().isAuthenticated()) {
            mContent.setLocalizationText("nl.p.landing.linkaccount.content.login");
            mNotes.setLocalizationText(null);
            mCreateAccount.setLocalizationText("nl.p.landing.linkaccount");
            mSignIn.setLocalizationText("nl.ui.logout");

            if (hasActiveSubscription()) {
                if (callback != null) {
                    callback.onSignInWithSubscription();
                }
            } else {
                bindIap();
            }
        } else {
            mUserTip.setLocalizationText(null);
            mContent.setLocalizationText("nl.p.landing.linkaccount.content");
            mNotes.setLocalizationText("nl.p.landing.linkaccount.body");
            mCreateAccount.setLocalizationText("nl.p.landing.register");
            mSignIn.setLocalizationText("nl.p.landing.signin");
        }
    }

    /**
     * `IapBindFragment_ViewBinding.unbind` sets the bound views to null, and this is called from
     * async callbacks, hence the null check.
     */
    private void setCreateAccountEnabled(boolean enabled) {
        if (mCreateAccount != null) {
            mCreateAccount.setEnabled(enabled);
            mCreateAccount.setClickable(enabled);
        }
    }

    /**
     * Shows the spinner, clears the tip, locks create-account once three attempts are reached,
     * then asks `IapManager` to bind. On success it reloads subscriptions and hands off to the
     * host if one is now active. On failure it shows the error text unless a server error code was
     * already reported.
     */
    private void bindIap() {

        showLoadingCircle();
        mUserTip.setLocalizationText(null);
        if (bindAttempts >= 3) {
            setCreateAccountEnabled(false);
        }

        IapManager.getDefault().bind(new IapManager.OnBindIapListener() {
            // Belongs to the anonymous listener, so each `bindIap` call starts with no recorded
            // code.
            String errorCode;
            @Override
            public void onSuccess() {

                hideLoadingCircle();
                // The response is cast to `NLSSubscriptionsResponse` but not read.
                // `handleSubscriptions` re-checks `hasActiveSubscription`, which reads
                // `SubscriptionHelper`'s state, and a load error is ignored with no message.
                SubscriptionHelper.getInstance().loadSubscriptions(new VolleyListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleSubscriptions((NLSSubscriptionsResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleSubscriptions(NLSSubscriptionsResponse response) {

                        if (hasActiveSubscription()) {

                            if (callback != null) {
                                callback.onSignInWithSubscription();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(String error) {

                hideLoadingCircle();
                showStringError(error);
            }


            @Override
            public void onError(Throwable error) {

                hideLoadingCircle();
                showThrowableError(error);
            }

            @Override
            public void onResponseErrorCode(String errCode) {

                // The code is recorded even when signed out, but the personalized failure text,
                // filled with the `firstname` and `errorcode` values, is only shown when
                // authenticated.
                errorCode = errCode;
                if (APIManager.getDefault().isAuthenticated()) {
                    Map<String, String> map = new HashMap<>();
                    NLSAuthenticationResponse nlsAuthenticationResponse = APIManager.getDefault()
                            .getNLSAuthenticationResponse();

                    map.put("firstname", nlsAuthenticationResponse.getFirstName());
                    map.put("errorcode", errCode);

                    if (mUserTip != null) {
                        mUserTip.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing" +
                                ".linkaccount.failed", map));
                    }
                }

            }

            // Errors are only shown when no server error code was reported
            private void showThrowableError(Throwable error) {
                if (TextUtils.isEmpty(errorCode)) {
                    if (error instanceof NoConnectionError) {
                        mUserTip.setLocalizationText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
                    } else {
                        mUserTip.setLocalizationText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable"));
                    }
                }
            }

            private void showStringError(String error) {
                // `TextUtils.isEmpty` treats null the same as an empty code, so the raw error
                // string is shown whenever no code was recorded.
                if (TextUtils.isEmpty(errorCode)) {
                    mUserTip.setLocalizationText(null);
                    mUserTip.setText(error);
                }
            }
        });
    }

    /**
     * Any non-null content under the geo key shows the notice; unlike `LandingFragment`, this
     * version leaves the create-account button alone.
     */
    private void updateGeoContent() {
        if (mAppGeoContent != null) {
            Object o = ContentManager.NLContents.getContent("com.garlavo.nfl.KEY_APP_GEO_FLAG");
            if (o != null) {
                mAppGeoContent.setVisibility(View.VISIBLE);
                mAppGeoContent.setLocalizationText("nl.message.failedgeo");
            } else {
                mAppGeoContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when authenticated and either `SubscriptionHelper` reports a subscription or the
     * auth response is VIP. The auth response is fetched first but only dereferenced after the
     * auth check.
     */
    private boolean hasActiveSubscription() {
        NLSAuthenticationResponse nlsAuthenticationResponse = APIManager.getDefault()
                .getNLSAuthenticationResponse();
        if (APIManager.getDefault().isAuthenticated()) {
            if (SubscriptionHelper.getInstance().isHasSubscription() || nlsAuthenticationResponse.isVIP()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}

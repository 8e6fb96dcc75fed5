/*
 * Signs a user in and requests password resets through APIManager, tagging each request with TAG.
 * A successful sign-in by an authenticated, non-transient user first loads subscriptions through
 * SubscriptionHelper, and the view hears of success once that load answers. Every view call checks
 * that mView is still set.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.ui.passiveview.SignInPassiveView;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.response.NLSResetPasswordResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

public class SignInPresenter extends BasePresenter<SignInPassiveView> {

    public SignInPresenter(SignInPassiveView signInPassiveView) {
        super(signInPassiveView);
    }

    public void signIn(String username, String password){
        APIManager.getDefault().login(username, password, new APIManager.OnNLSAbsCodeResponseListener() {
            @Override
            public void onSuccess(NLSAbsCodeResponse response) {
                if (mView != null) {
                    if (response == null) {
                        // A null response counts as a failure with no message.
                        mView.onActionInFailed(null);
                    } else if (response.isSuccess()) {
                        // Subscriptions are loaded only for an authenticated, non-transient user;
                        // anyone else is reported as signed in at once.
                        if(APIManager.getDefault().isAuthenticated() && !APIManager.getDefault().getNLSAuthenticationResponse().isTransientUser()){
                            loadSubscriptionsAfterSignIn();
                        }else if(mView != null){
                            mView.onSignInSuccess();
                        }

                    } else {
                        mView.onActionInFailed(response.getResultMsg());
                    }
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMsg) {
                if (mView != null) {
                    // The result code is passed to the view here, while the other failure paths
                    // pass a result message.
                    mView.onActionInFailed(resultCode);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mView != null) {
                    // A Throwable that is not an Exception reaches the view as null.
                    mView.onError(throwable instanceof Exception ? (Exception) throwable : null);
                }
            }
        }).setTag(TAG);
    }

    public void resetPassword(String eMailAddress){
        APIManager.getDefault().resetPassword(eMailAddress, new BaseRequestListener<NLSResetPasswordResponse>() {
            @Override
            public void onResponse(NLSResetPasswordResponse response) {
                deliverReset(response);
            }

            @Override
            public void onError(VolleyError error) {
                if (mView != null) {
                    mView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String message) {
                if (mView != null) {
                    mView.onNoConnectionError(message);
                }
            }

            public void deliverReset(NLSResetPasswordResponse response) {
                if (mView == null) return;
                // A null response is a failure with no message; a successful reset passes the
                // server message to onResetSuccess.
                if(response == null){
                    mView.onActionInFailed(null);
                }else if (response.isSuccess()) {
                    mView.onResetSuccess(response.getResultMsg());
                }else{
                    mView.onActionInFailed(response.getResultMsg());
                }
            }
        }).setTag(TAG);
    }

    /**
     * Both outcomes end in onSignInSuccess, so a failed subscription load does not block sign-in.
     * The response content is not read here.
     */
    private void loadSubscriptionsAfterSignIn() {
        SubscriptionHelper.getInstance().loadSubscriptions(new VolleyListener<NLSSubscriptionsResponse>() {
            @Override
            public void onResponse(NLSSubscriptionsResponse response) {
                deliverSubscriptions(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                //Just login the user.
                if (mView != null) {
                    mView.onSignInSuccess();
                }
            }

            public void deliverSubscriptions(NLSSubscriptionsResponse response) {
                if (mView != null) {
                    mView.onSignInSuccess();
                }
            }
        }).setTag(TAG);
    }
}

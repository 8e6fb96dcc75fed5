/*
 * Handles account creation: checks a username, registers, and then signs in with the same
 * credentials. Every request goes through APIManager and is tagged with TAG. Only one username
 * check is kept pending, because a new check cancels the previous one and the field is cleared
 * when a check answers or fails.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.android.nfl.ui.passiveview.RegisterPassiveView;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.services.response.NLSAbsCodeResponse;
import com.garlavo.services.response.NLSCheckUsernameResponse;
import com.garlavo.services.response.NLSRegistrationResponse;

public class RegisterPresenter extends BasePresenter<RegisterPassiveView> {

    /**
     * The pending username check, or null when none is pending.
     */
    private Request request;

    public RegisterPresenter(RegisterPassiveView registerPassiveView) {
        super(registerPassiveView);
    }

    public void checkUsername(final String username) {
        // Cancelling the older check keeps its result from reaching the view after the check for a
        // newer username.
        if (request != null && !request.isCanceled()) {
            request.cancel();
            request = null;
        }

        request = APIManager.getDefault().checkUsername(username, new VolleyListener<NLSCheckUsernameResponse>() {
            @Override
            public void onResponse(NLSCheckUsernameResponse response) {
                deliverUsernameCheck(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only clears the pending check; the view is not told.
                request = null;
            }

            public void deliverUsernameCheck(NLSCheckUsernameResponse response) {
                request = null;
                // A successful check makes no view call. A failed check reports the username
                // together with the server's message.
                if (!response.isSuccess() && mView != null) {
                    mView.onCheckUsernameFailed(username, response.getResultMsg());
                }
            }
        });
        request.setTag(TAG);
    }

    public void register(final NLSRegistrationRequest registerRequest) {
        // A null request sends nothing and does not notify the view.
        if (registerRequest != null) {
            APIManager.getDefault().register(registerRequest, new BaseRequestListener<NLSRegistrationResponse>() {
                @Override
                public void onResponse(NLSRegistrationResponse response) {
                    deliverRegistration(response);
                }

                @Override
                public void onError(VolleyError error) {
                    notifyError(error);
                }

                @Override
                public void onNoConnectionError(String message) {
                    notifyNoConnectionError(message);
                }

                public void deliverRegistration(NLSRegistrationResponse response) {
                    // On success, registration is followed directly by a sign-in. On failure, the
                    // server message goes to the view.
                    if (response.isSuccess()) {
                        loginAfterRegister(registerRequest);
                    } else if (mView != null) {
                        mView.onRegisterFailed(response.getResultMsg());
                    }
                }
            }).setTag(TAG);
        }
    }


    /**
     * The view hears of the registration before the login starts. The login then ends in
     * onSignInSuccess, in onSignFailed with the server message, or in notifyError for a thrown
     * error.
     */
    private void loginAfterRegister(final NLSRegistrationRequest request) {
        if (mView != null) mView.onRegisterSuccess();
        APIManager.getDefault().login(request.getUsername(), request.getPassword(), new APIManager.OnNLSAbsCodeResponseListener() {
            @Override
            public void onError(Throwable throwable) {
                notifyError((Exception) throwable);
            }

            @Override
            public void onSuccess(NLSAbsCodeResponse response) {
                if (mView != null) {
                    mView.onSignInSuccess();
                }
            }

            @Override
            public void onFailed(String resultCode, String resultMsg) {
                if (mView != null) {
                    mView.onSignFailed(resultMsg);
                }
            }
        }).setTag(TAG);
    }
}

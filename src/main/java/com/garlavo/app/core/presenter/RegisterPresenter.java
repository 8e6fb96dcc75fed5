/*
 * Handles the registration screen's username availability check and the final account
 * registration, both sent through APIManager with their results passed to the view. Only one
 * username check is kept in flight: a new call cancels the previous one, and the field is cleared
 * when a response or error arrives. Registration reports success with the original request object,
 * and routes transport errors through the base presenter's notify methods.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.ui.passiveview.RegisterPassiveView;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.services.response.NLSCheckUsernameResponse;
import com.garlavo.services.response.NLSRegistrationResponse;

public class RegisterPresenter extends BasePresenter<RegisterPassiveView>
{
    /**
     * Holds the pending username check, or null once it has answered, failed or been replaced.
     */
    private Request checkUsernameRequest;

    public RegisterPresenter(RegisterPassiveView registerPassiveView)
    {
        super(registerPassiveView);
    }

    public void checkUsername(final String username)
    {
        // Cancelling the older check keeps a stale result for a previously entered name from
        // reaching the view.
        if ((checkUsernameRequest != null) && !checkUsernameRequest.isCanceled())
        {
            checkUsernameRequest.cancel();
            checkUsernameRequest = null;
        }

        checkUsernameRequest = APIManager.getDefault().checkUsername(username, new VolleyListener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleCheckUsernameResponse((NLSCheckUsernameResponse) response);
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Check errors are not reported to the view; only the request reference is
                // cleared.
                checkUsernameRequest = null;
            }

            private void handleCheckUsernameResponse(NLSCheckUsernameResponse response)
            {
                checkUsernameRequest = null;
                // Only a failed check reaches the view, carrying the username it was made for and
                // the server message. An available name produces no callback.
                if (!response.isSuccess())
                {
                    if (mView != null)
                    {
                        mView.onCheckUsernameFailed(username, response.getResultMsg());
                    }
                }
            }
        });
        checkUsernameRequest.setTag(TAG);
    }

    public void register(final NLSRegistrationRequest registerRequest)
    {
        // A null request is ignored and triggers no callback.
        if (registerRequest != null)
        {
            APIManager.getDefault().register(registerRequest, new BaseRequestListener()
            {
                @Override
                public void onResponse(Object response)
                {
                    handleRegistrationResponse((NLSRegistrationResponse) response);
                }

                private void handleRegistrationResponse(NLSRegistrationResponse response)
                {
                    if (response.isSuccess())
                    {
                        // The same request object that was passed in is handed back on success.
                        notifyRegisterSuccess(registerRequest);
                    }
                    else
                    {
                        if (mView != null)
                        {
                            mView.onRegisterFailed(response.getResultMsg());
                        }
                    }
                }

                @Override
                public void onError(VolleyError error)
                {
                    notifyError(error);
                }

                @Override
                public void onNoConnectionError(String defaultMessage)
                {
                    notifyNoConnectionError(defaultMessage);
                }
            }).setTag(TAG);
        }
    }

    private void notifyRegisterSuccess(NLSRegistrationRequest request)
    {
        if (mView != null)
        {
            mView.onRegisterSuccess(request);
        }
    }
}

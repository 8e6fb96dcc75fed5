/*
 * Sends a password-reset request for a username through APIManager and reports success, failure or
 * connectivity problems to the reset view. A null response and an unsuccessful one both go to
 * onResetFailed, the first with a null message and the second with the server's result message.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.ui.passiveview.ResetPwdPassiveView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSResetPasswordResponse;

public class ResetPwdPresenter extends BasePresenter<ResetPwdPassiveView>
{
    public ResetPwdPresenter(ResetPwdPassiveView passiveView)
    {
        super(passiveView);
    }

    public void resetPassword(final String username)
    {
        // The returned request is tagged with TAG, the same way the other presenters tag their
        // requests.
        APIManager.getDefault().resetPassword(username, new BaseRequestListener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleResetPasswordResponse((NLSResetPasswordResponse) response);
            }

            private void handleResetPasswordResponse(NLSResetPasswordResponse response)
            {
                if (response == null)
                {
                    if (mView != null)
                    {
                        mView.onResetFailed(null);
                    }
                    return;
                }

                // isSuccess decides between the success callback and a failure that carries the
                // server's result message.
                if (response.isSuccess())
                {
                    notifyResetSuccess();
                }
                else
                {
                    if (mView != null)
                    {
                        mView.onResetFailed(response.getResultMsg());
                    }
                }
            }

            @Override
            public void onError(VolleyError error)
            {
                // A NoConnectionError arriving through onError is sent down the same no-connection
                // path as onNoConnectionError, using the localized network error message instead
                // of a caller-supplied one.
                if (error instanceof NoConnectionError)
                {
                    notifyNoConnectionError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
                }
                else
                {
                    // Any other Volley error goes to the base presenter's generic error handling.
                    notifyError(error);
                }
            }

            @Override
            public void onNoConnectionError(String defaultMessage)
            {
                notifyNoConnectionError(defaultMessage);
            }
        }).setTag(TAG);
    }

    private void notifyResetSuccess()
    {
        if (mView != null)
        {
            mView.onResetSuccess();
        }
    }

}

/*
 * Signs a user in through APIManager.login and maps its three outcomes to the view: success, a
 * server-side failure with its message, or an error. A NoConnectionError is turned into the
 * localized network error message and sent down the no-connection path, while other throwables go
 * to the generic error handler.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.NoConnectionError;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.ui.passiveview.SignInPassiveView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSAbsCodeResponse;

public class SignInPresenter extends BasePresenter<SignInPassiveView>
{
    public SignInPresenter(SignInPassiveView signInPassiveView)
    {
        super(signInPassiveView);
    }

    public void signIn(String username, String password)
    {
        APIManager.getDefault().login(username, password, new APIManager.OnNLSAbsCodeResponseListener()
        {
            @Override
            public void onSuccess(NLSAbsCodeResponse response)
            {
                // The response body is not used; success is signalled without any data.
                notifySignInSuccess();
            }

            @Override
            public void onFailed(String resultCode, String resultMsg)
            {
                if (mView != null)
                {
                    mView.onSignInFailed(resultMsg);
                }
            }

            @Override
            public void onError(Throwable error)
            {
                if (error instanceof NoConnectionError)
                {
                    notifyNoConnectionError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
                }
                else
                {
                    notifyError(error);
                }

            }
        }).setTag(TAG);
    }

    private void notifySignInSuccess()
    {
        if (mView != null)
        {
            mView.onSignInSuccess();
        }
    }
}

/*
 * Shows a frameless, non-cancelable dialog that signs the user out as soon as its view is created.
 * Each of the three outcomes of the logout request dismisses the dialog and reports success or a
 * failure message to a SignOutCallback found from the host when the fragment attaches; the
 * callback is dropped on detach so results arriving later reach no one.
 */
package com.garlavo.app.core.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.R;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.fragment.BaseDialogFragment;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.response.NLSAbsCodeResponse;

public class AccountSignOutDialogFragment extends BaseDialogFragment {
    private SignOutCallback callback;

    public static AccountSignOutDialogFragment newInstance() {
        AccountSignOutDialogFragment fragment = new AccountSignOutDialogFragment();
        fragment.setStyle(STYLE_NO_FRAME, 0);
        return fragment;
    }

    /**
     * Resolves the host's SignOutCallback through NLFragments; each use below checks it for null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = NLFragments.getCallback(this, SignOutCallback.class);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts every time the view is created, so re-creating the view sends another
        // logout.
        APIManager.getDefault().logout(new APIManager.OnNLSAbsCodeResponseListener() {
            @Override
            public void onError(Throwable throwable) {
                // Dismissal goes through runOnResumedStatus instead of calling dismiss directly,
                // while the callback below is notified at once.
                runOnResumedStatus(123, new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

                if (callback != null) {
                    // Exceptions are reported with a generic localized message, not their own
                    // text.
                    callback.onSignOutFailed(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable"));
                }
            }

            @Override
            public void onSuccess(NLSAbsCodeResponse response) {
                runOnResumedStatus(123, new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

                if (callback != null) {
                    // A response can arrive through onSuccess yet report failure; its result
                    // message is then passed on.
                    if (response.isSuccess()) {
                        callback.onSignOutSuccess();
                    } else {
                        callback.onSignOutFailed(response.getResultMsg());
                    }
                }

            }

            // Passes the failure reason on unchanged.
            @Override
            public void onFailed(String code, final String reason) {

                runOnResumedStatus(123, new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });

                if (callback != null) {
                    callback.onSignOutFailed(reason);
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Neither the back key nor a touch outside can close the dialog, so it stays until a
        // logout outcome dismisses it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface SignOutCallback {
        void onSignOutSuccess();

        void onSignOutFailed(String errorMsg);
    }
}

/*
 * Lets a user request a password reset by e-mail. The address field is filled from an optional
 * argument, then the send button or the keyboard's done action hides the keyboard, checks the
 * address is non-empty and a valid e-mail, and hands it to a reset presenter while a cover loader
 * is shown. Presenter callbacks hide the loader and show an alert; on success the button stops
 * responding and confirming the alert tells the host through ResetPwdPageCallback.
 */
package com.garlavo.app.core.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavo.app.core.R;
import com.garlavo.app.core.callback.ResetPwdPageCallback;
import com.garlavo.app.core.presenter.ResetPwdPresenter;
import com.garlavo.app.core.ui.passiveview.ResetPwdPassiveView;
import com.garlavo.app.core.ui.widget.LoadingViewHelper;
import com.garlavo.app.core.util.NLAppCoreUtil;
import com.garlavo.app.core.util.NLViewUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class ForgotPasswordFragment extends BaseTrackingFragment implements View.OnClickListener, TextView.OnEditorActionListener, ResetPwdPassiveView {
    private TextView sendButton;
    private EditText usernameInput;
    private TextInputLayout usernameLayout;
    private LoadingViewHelper loadingHelper;
    private ResetPwdPresenter presenter;
    private ResetPwdPageCallback pageCallback;

    public static ForgotPasswordFragment newInstance(Bundle argumentsBundle) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(argumentsBundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // May be null when no host provides the callback; the success handler checks it.
        pageCallback = getFragmentCallback(ResetPwdPageCallback.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_forgot_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        bindDefaultUserName();
    }

    public void initComponent(View view) {
        loadingHelper = new LoadingViewHelper(this);

        usernameInput = (EditText) view.findViewById(R.id.forget_password_username);
        NLViewUtil.setOnEditorActionListener(usernameInput, this);

        usernameLayout = (TextInputLayout) view.findViewById(R.id.forget_password_username_panel);
        NLViewUtil.setHint(usernameLayout, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.emailaddress"));

        sendButton = (TextView) view.findViewById(R.id.forget_password_send_button);
        NLViewUtil.setText(sendButton, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.sentusemail"));
        NLViewUtil.setClickListener(sendButton, this);
    }

    /**
     * Leaves the field as laid out when the argument is missing or empty.
     */
    public void bindDefaultUserName() {
        String username = "";

        if (getArguments() != null &&
                getArguments().containsKey("com.garlavo.app.core.intent.extra.EXTRA_ACCOUNT_DEFAULT_USERNAME")) {
            username = getArguments().getString("com.garlavo.app.core.intent.extra.EXTRA_ACCOUNT_DEFAULT_USERNAME");
        }

        if (!TextUtils.isEmpty(username)) {
            NLViewUtil.setText(usernameInput, username);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.forget_password_send_button) {
            attemptResetPassword();
        }
    }

    /**
     * Keyboard is hidden and old errors cleared before validating, so a failed check shows only
     * its own message.
     */
    private void attemptResetPassword() {
        NLAppCoreUtil.hideKeyboard(getContext(), getView());
        clearTextInputError(usernameLayout);
        String userName = getUserName();

        // validateTextEmpty returns true for an empty name, hence the negation; the e-mail check
        // then runs only on non-empty input, and the request is sent only when both pass.
        if (!validateTextEmpty(userName, usernameLayout, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailempty.devicelinking"))) {
            if (validateUserName(userName)) {
                resetPassword(userName);
            }
        }
    }

    public void resetPassword(String userName) {
        // The cover loader stays until one of the presenter callbacks hides it.
        loadingHelper.showCoverLoading();
        // Created on first use and reused for later attempts; destroyed with the view.
        if (presenter == null) {
            presenter = new ResetPwdPresenter(this);
        }
        presenter.resetPassword(userName);
    }

    public String getUserName() {
        return NLViewUtil.getEditTextValue(usernameInput);
    }

    public boolean validateUserName(String emailAddress) {
        clearTextInputError(usernameLayout);
        boolean isValid = true;
        // The whole string must match the platform e-mail pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            NLViewUtil.setError(usernameLayout, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailinvalid.devicelinking"));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Returns true, and sets the given message as the layout's error, when the text is null or
     * empty; false otherwise.
     */
    public boolean validateTextEmpty(String username, TextInputLayout usernameLayout, String validateString) {
        clearTextInputError(usernameLayout);
        boolean isEmpty = false;

        if (TextUtils.isEmpty(username)) {
            NLViewUtil.setError(usernameLayout, validateString);
            isEmpty = true;
        }

        return isEmpty;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Only the done action triggers a reset and consumes the event; other actions are left to
        // default handling.
        if (EditorInfo.IME_ACTION_DONE == id) {
            attemptResetPassword();
            return true;
        }
        return false;
    }

    /**
     * Turns off the error area as well as clearing its text; a null layout is ignored.
     */
    public void clearTextInputError(TextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A null message makes showResultDialog fall back to the generic server-unavailable text.
        loadingHelper.hideLoading();
        showResultDialog(null, null);
    }

    @Override
    public void onNoConnectionError(String errorMsg) {
        loadingHelper.hideLoading();
        showResultDialog(errorMsg, null);
    }

    @Override
    public void onResetSuccess() {
        loadingHelper.hideLoading();
        // Detaching the listener keeps a repeat tap on the button from sending another request.
        sendButton.setOnClickListener(null);
        showResultDialog(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.core.resetpassword.resetpasswordsent"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The host is told only after the user confirms the alert.
                if (pageCallback != null) {
                    pageCallback.onResetPwdSuccess();
                }
            }
        });
    }

    @Override
    public void onResetFailed(String msg) {
        loadingHelper.hideLoading();
        showResultDialog(msg, null);
    }

    private void showResultDialog(String msg, DialogInterface.OnClickListener callback) {
        // Any null or empty message, including a failure reason the server left blank, becomes the
        // generic server-unavailable text.
        if (TextUtils.isEmpty(msg)) {
            msg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
        }
        NLAppCoreUtil.showAlertDialog(getActivity(), msg, callback);
    }

    /**
     * Destroys the presenter before the view goes away and hides any keyboard still showing for
     * it.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }

        NLAppCoreUtil.hideKeyboard(getActivity(), getView());

        super.onDestroyView();
    }
}

/*
 * Shows the sign-in form, checks the username and password locally, and passes valid credentials
 * to a SignInPresenter, which reports back through the SignInPassiveView methods. The views are
 * found and wired in onViewCreated, and the click handlers and validators depend on them. A
 * sign-in keeps the form visible under the loading overlay until the success, failure, error or
 * no-connection callback hides it again. Moving to the register, forgot-password and post-sign-in
 * screens goes through the SignPageCallback that is resolved on attach and may be null.
 */
package com.garlavo.app.core.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavo.app.core.R;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.callback.SignPageCallback;
import com.garlavo.app.core.prefence.SharedPreferenceUtil;
import com.garlavo.app.core.presenter.SignInPresenter;
import com.garlavo.app.core.ui.passiveview.SignInPassiveView;
import com.garlavo.app.core.ui.widget.LoadingViewHelper;
import com.garlavo.app.core.util.NLAppCoreUtil;
import com.garlavo.app.core.util.NLViewUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class SignInFragment extends BaseTrackingFragment implements SignInPassiveView {

    private TextInputLayout userNamePanel;

    private EditText userNameEditText;

    private TextInputLayout passwordPanel;

    private EditText passwordEditText;

    private TextView loginButton;

    private TextView registerView;

    private TextView forgotPasswordView;

    private LoadingViewHelper loadingHelper;

    /**
     * Resolved in onAttach and may be null, so each use checks it first.
     */
    private SignPageCallback callback;

    /**
     * Created lazily on the first valid submission and reused for later attempts; it is destroyed
     * in onDestroyView if it was ever created.
     */
    private SignInPresenter presenter;

    /**
     * The arguments may carry the default-username extra that bindDefaultUserName reads.
     */
    public static SignInFragment newInstance(Bundle argumentsBundle) {
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(argumentsBundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = getFragmentCallback(SignPageCallback.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the layout must contain loading_root, because
        // LoadingViewHelper looks up the overlay's children inside it.
        return inflater.inflate(R.layout.fragment_account_signin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the username is prefilled, since bindDefaultUserName writes into
        // userNameEditText.
        initViews();
        bindDefaultUserName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        View root = getView();

        // Built here rather than in onCreateView because it reads getView(), which is only set
        // after onCreateView returns.
        loadingHelper = new LoadingViewHelper(this);

        userNameEditText = (EditText) root.findViewById(R.id.login_username);
        userNamePanel = (TextInputLayout) root.findViewById(R.id.login_username_panel);
        NLViewUtil.setHint(userNamePanel, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.username"));
        NLViewUtil.requestFocus(userNameEditText);

        passwordEditText = (EditText) root.findViewById(R.id.login_password);
        passwordPanel = (TextInputLayout) root.findViewById(R.id.login_password_panel);
        NLViewUtil.setHint(passwordPanel, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.password"));

        forgotPasswordView = (TextView) root.findViewById(R.id.login_in_btn_forgot_password);
        NLViewUtil.setText(forgotPasswordView, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.forgotpwd"));
        NLViewUtil.setClickListener(forgotPasswordView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwd();
            }
        });

        registerView = (TextView) root.findViewById(R.id.login_in_btn_register);
        NLViewUtil.setText(registerView, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.register"));
        NLViewUtil.setClickListener(registerView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        loginButton = (TextView) root.findViewById(R.id.login_in_button);
        NLViewUtil.setText(loginButton, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.login"));
        NLViewUtil.setClickListener(loginButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    public void signIn() {

        NLAppCoreUtil.hideKeyboard(getContext(), getView());
        String userName = getUserName();
        String password = getPassword();

        // validateTextEmpty returns true when the field is empty, hence the negation.
        if (!validateTextEmpty(userName, userNamePanel, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.usernameempty"))) {
            if (validateUserName(userName)) {
                if (!validateTextEmpty(password, passwordPanel, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.passwordempty"))) {
                    if (validatePassword(password)) {
                        sign(userName, password);
                    }

                }
            }
        }
    }

    /**
     * Cover loading keeps the form visible under the progress overlay, and it stays up until a
     * presenter callback calls hideLoading.
     */
    public void sign(String username, String password) {
        loadingHelper.showCoverLoading();
        if (presenter == null) {
            presenter = new SignInPresenter(this);
        }
        presenter.signIn(username, password);
    }

    public String getUserName() {
        return NLViewUtil.getEditTextValue(userNameEditText);
    }

    public String getPassword() {
        return NLViewUtil.getEditTextValue(passwordEditText);
    }

    /**
     * The username must match Android's email-address pattern. Any earlier error on the panel is
     * cleared first, so a corrected value drops the old message.
     */
    public boolean validateUserName(String userName) {
        boolean result = true;
        clearTextInputError(userNamePanel);
        if (!Patterns.EMAIL_ADDRESS.matcher(userName).matches()) {
            NLViewUtil.setError(userNamePanel, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailinvalid.devicelinking"));
            result = false;
        }
        return result;
    }

    /**
     * Rejects passwords shorter than six characters or containing a plain space: 12345 fails on
     * length, abc 123 fails on the space, and abc123 passes.
     */
    public boolean validatePassword(String password) {
        boolean result = true;
        clearTextInputError(passwordPanel);
        if (password.length() < 6 || password.contains(" ")) {
            NLViewUtil.setError(passwordPanel, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.passwordinvalid"));

            result = false;
        }
        return result;
    }

    /**
     * The sense is inverted: it returns true and shows notice when text is null or empty, and
     * false otherwise.
     */
    public boolean validateTextEmpty(String text, TextInputLayout textInputLayout, String notice) {
        boolean result = false;
        clearTextInputError(textInputLayout);
        if (TextUtils.isEmpty(text)) {
            NLViewUtil.setError(textInputLayout, notice);
            result = true;
        }
        return result;
    }

    /**
     * Both navigation actions hide the keyboard first and do nothing when no callback host is
     * attached.
     */
    public void resetPwd() {
        NLAppCoreUtil.hideKeyboard(getContext(), getView());
        if (callback != null)
            callback.toForgotPassword();
    }

    public void register() {
        NLAppCoreUtil.hideKeyboard(getContext(), getView());
        if (callback != null)
            callback.toRegister();
    }

    /**
     * Hides the overlay and shows a generic server-unavailable alert; the throwable's own message
     * is not shown.
     */
    @Override
    public void onError(Throwable e) {
        loadingHelper.hideLoading();
        NLAppCoreUtil.showAlertDialog(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable"));
    }

    /**
     * Unlike onError, it shows the supplied message as it is.
     */
    @Override
    public void onNoConnectionError(String errorMsg) {
        loadingHelper.hideLoading();
        NLAppCoreUtil.showAlertDialog(getActivity(), errorMsg);
    }

    /**
     * SignIn success
     */
    @Override
    public void onSignInSuccess() {
        // savePassword returns true here, so the username from the authentication response is
        // stored under the remember key that bindDefaultUserName reads on the next visit.
        if (savePassword()) {
            SharedPreferenceUtil.putString(getActivity(), "com.garlavo.android.SHARE.PREFERENCES.USERNAME.REMEMBER", APIManager.getDefault().getNLSAuthenticationResponse().getUsername());
        }
        loadingHelper.hideLoading();
        if (callback != null) {
            callback.onSignInSuccess();
        }
    }

    /**
     * login failed,show alert
     *
     * @param errorMsg
     */
    @Override
    public void onSignInFailed(String errorMsg) {
        loadingHelper.hideLoading();
        showAlert(errorMsg);
    }

    /**
     * Falls back to the server-unavailable text when the failure message is null or empty.
     */
    private void showAlert(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
        }
        NLAppCoreUtil.showAlertDialog(getActivity(), errorMsg);
    }

    /**
     * Disabling the error also removes the space reserved for it; a null panel is ignored.
     */
    public void clearTextInputError(TextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }
    }

    /**
     * An explicit default-username argument overrides the remembered name even when its value is
     * empty, and in that case the field is left unfilled.
     */
    public void bindDefaultUserName() {
        String username = SharedPreferenceUtil.getString(getActivity(), "com.garlavo.android.SHARE.PREFERENCES.USERNAME.REMEMBER", "");
        if (getArguments() != null && getArguments().containsKey("com.garlavo.app.core.intent.extra.EXTRA_ACCOUNT_DEFAULT_USERNAME")) {
            username = getArguments().getString("com.garlavo.app.core.intent.extra.EXTRA_ACCOUNT_DEFAULT_USERNAME");
        }
        if (!TextUtils.isEmpty(username)) {
            NLViewUtil.setText(userNameEditText, username);
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super.onDestroyView() runs; the presenter exists only if a
        // sign-in was attempted.
        NLAppCoreUtil.hideKeyboard(getContext(), getView());
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Consulted after a successful sign-in; true means the username is remembered for the next
     * visit.
     */
    public boolean savePassword() {
        return true;
    }
}

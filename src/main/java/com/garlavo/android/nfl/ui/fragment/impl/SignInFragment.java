/*
 * Runs the sign-in screen: it fills in localized texts, checks the user name and password when the
 * sign-in button is clicked, and passes the trimmed user name and the password to a
 * SignInPresenter. The presenter answers through the SignInPassiveView methods. Between the
 * request and that answer, the loading circle shows and the sign-in button cannot be clicked.
 * Every presenter callback restores both through resetSignInButton before it shows a toast or
 * alert. The host callback is looked up on attach and cleared on detach, so each use of it is
 * null-checked.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.IapManager;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.presenter.SignInPresenter;
import com.garlavo.android.nfl.ui.activity.impl.CommonWebViewActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.passiveview.SignInPassiveView;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.app.core.util.NLAppCoreUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.engine.ui.util.NLFragments;

@PageTracking(
        category = "onboarding",
        pageName = "onboarding",
        pageDetail = "sign in"
)
public class SignInFragment extends NFLBaseFragment implements SignInPassiveView {

    /**
     * Bound widgets are package-private because SignInFragment_ViewBinding assigns them directly;
     * they are null after unbind.
     */
    @BindView(R.id.login_content)
    NLTextView mContent;

    @BindView(R.id.login_username)
    EditText mSignInUserName;

    @BindView(R.id.login_username_panel)
    TextInputLayout mSignInUserNameWrapper;

    @BindView(R.id.login_password)
    EditText mSignInPassword;

    @BindView(R.id.login_password_panel)
    TextInputLayout mSignInPasswordWrapper;

    @BindView(R.id.sign_in_btn_forgot_password)
    NLTextView mForgotPwd;

    @BindView(R.id.sign_in_button)
    NLTextView mSignIn;

    @BindView(R.id.login_or)
    NLTextView mOR;

    @BindView(R.id.login_create_account)
    NLTextView mCreateAccount;

    @BindView(R.id.login_create_account_link)
    NLTextView mCreateAccountLink;

    @BindView(R.id.login_remember_me)
    CheckBox mRememberMe;

    /**
     * Non-null only between onAttach and onDetach, so a presenter reply that arrives after detach
     * skips the host calls.
     */
    private SignInFragmentCallback callback;
    /**
     * Created in onCreate and destroyed in onDestroy, so it outlives view recreation within one
     * fragment instance.
     */
    private SignInPresenter presenter;

    public static SignInFragment newInstance(){
        return new SignInFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Looks up the host-side SignInFragmentCallback through NLFragments.getCallback.
        callback = NLFragments.getCallback(this, SignInFragmentCallback.class);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is the passive view the presenter reports to.
        presenter = new SignInPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_signin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every widget that updateLocalizedTexts touches already
        // exists.
        updateLocalizedTexts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the loadFavoriteTeam call made in onSignInSuccess, and runs before the
        // presenter is released.
        PersonalManager.getDefault().destroyRequest();
        presenter.destroy();
    }

    private void updateLocalizedTexts() {
        String text;
        mContent.setLocalizationText("nl.p.signin.content");

        mOR.setLocalizationText("nl.p.signin.or");

        // The subscription state picks these texts, and toCreateAccount branches on the same
        // check: subscribers get the register flow and others get the purchase flow.
        if (IapManager.getDefault().hasSubscription()) {
            mCreateAccount.setLocalizationText("nl.p.signin.createaccount.body");

            mCreateAccountLink.setLocalizationText("nl.p.signin.createaccount.link");
        } else {
            mCreateAccount.setLocalizationText("nl.p.signin.subscribe.body");

            mCreateAccountLink.setLocalizationText("nl.p.signin.subscribe.subscribenow");
        }
        // The hint goes on the TextInputLayout wrapper, not the EditText, so that the wrapper
        // shows it as its label.
        text = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.signin.user");
        mSignInUserNameWrapper.setHint(text);

        text = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.signin.password");
        mSignInPasswordWrapper.setHint(text);

        mForgotPwd.setLocalizationText("nl.p.signin.forgotpassword");

        mSignIn.setLocalizationText("nl.p.signin.button");

        text = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.signin.rememberme");
        mRememberMe.setText(text);

        // With remember-me saved, the stored user name is filled in and focus jumps to the
        // password; otherwise the user name field gets focus.
        if(SharedPreferenceManager.getDefault().isRememberMeChecked()) {
            mRememberMe.setChecked(true);
            mSignInUserName.setText(SharedPreferenceManager.getDefault().getRememberedUserName());
            mSignInPassword.requestFocus();
        } else {
            mSignInUserName.requestFocus();
        }
    }

    /**
     * Shows the success toast first, then tells the host, if one is still attached.
     */
    private void showLoginSuccess() {
        String message = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.core.authentication.loginsuccess");
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onSignInSuccess();
        }
    }

    @OnClick(R.id.sign_in_button)
    void signIn(){
        // The user name is checked before the password. If it fails, the method returns without
        // checking the password, so a password error from an earlier attempt stays visible.
        String email = mSignInUserName.getText().toString();
        if (!validateUserName(email))  {
            return;
        }
        String password = mSignInPassword.getText().toString();
        if (!validatePassword(password))  {
            return;
        }

        // The remember-me choice is saved before the request, whatever its result. Unchecked
        // stores an empty user name, so the next visit starts blank.
        SharedPreferenceManager.getDefault().setIfRememberMe(mRememberMe.isChecked());
        SharedPreferenceManager.getDefault().setRememberedUserName(mRememberMe.isChecked() ? email.trim() : "");

        NLAppCoreUtil.hideKeyboard(getContext(), getView());
        showLoadingCircle();
        // The button stays unclickable until a presenter callback calls resetSignInButton, which
        // stops repeated requests while one is pending.
        mSignIn.setClickable(false);
        presenter.signIn(email.trim(), password);
    }

    @OnClick(R.id.sign_in_btn_forgot_password)
    void resetPwd(){
        // The web view opens only when a non-empty forgot-password URL is configured; otherwise
        // the click does nothing.
        String url = ConfigurationManager.NLConfigurations.getUrl("nl.service.webview.forgotpassword");
        if (!TextUtils.isEmpty(url)) {
            CommonWebViewActivity.startThisActivity(getActivity(), url, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.signin.forgotpassword"), true);
        }
    }

    @OnClick(R.id.login_create_account_link)
    void toCreateAccount(){
        // No subscription leads to the purchase flow and a subscription to registration, matching
        // the texts chosen in updateLocalizedTexts.
        if (!IapManager.getDefault().hasSubscription()) {
            if (callback != null) {
                callback.openPurchase();
            }
        } else {
            if (callback != null) {
                callback.openRegister();
            }
        }
    }

    private boolean validateUserName(String email) {
        // Clears the previous error first, so a valid retry removes the old message.
        mSignInUserNameWrapper.setErrorEnabled(false);
        mSignInUserNameWrapper.setError(null);

        if (TextUtils.isEmpty(email)) {
            String error = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailusernameempty.devicelinking");
            mSignInUserNameWrapper.setError(error);
            return false;
        } else if (email.length() > 48) {
            String error = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailusernameinvalid.devicelinking");
            mSignInUserNameWrapper.setError(error);
            return false;
        }

        return true;
    }

    private boolean validatePassword(String password) {
        // Clears the previous error first, so a valid retry removes the old message.
        mSignInPasswordWrapper.setErrorEnabled(false);
        mSignInPasswordWrapper.setError(null);

        if (TextUtils.isEmpty(password)) {
            String error = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.passwordempty");
            mSignInPasswordWrapper.setError(error);
            return false;
        } else if (password.length() < 4 || password.length() > 20 || password.contains(" ")) {
            String error = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.passwordinvalid");
            mSignInPasswordWrapper.setError(error);
            return false;
        }

        return true;
    }

    /**
     * Undoes the busy state that signIn sets up; each presenter callback below calls it first.
     */
    private void resetSignInButton() {
        mSignIn.setClickable(true);
        hideLoadingCircle();
    }

    @Override
    public void onError(Exception e) {
        resetSignInButton();
        // Only a blackout error sets the geo flag to true. Every other outcome except
        // onResetSuccess sets it to null, so the flag reflects the latest attempt.
        if (e instanceof AppBlackoutError) {
            ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", true);
            showAlert(null, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.failedgeo"));
        } else {
            ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
            String errorMessage = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
            showAlert(null, errorMessage);
        }
    }

    @Override
    public void onNoConnectionError(String errorText) {
        ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
        resetSignInButton();
        showErrorMessage2(errorText);
    }

    @Override
    public void onSignInSuccess() {
        ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
        PersonalManager.getDefault().loadFavoriteTeam();
        resetSignInButton();
        showLoginSuccess();
    }

    @Override
    public void onActionInFailed(String failedMessage) {
        ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
        resetSignInButton();
        String errorMessage = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.core.authentication.loginfailed");
        showErrorMessage2(errorMessage);
    }

    @Override
    public void onResetSuccess(String successMessage) {
        resetSignInButton();
        showAlert(null, successMessage);
    }

    private void showErrorMessage2(String errorContent){
        // A null or empty errorContent falls back to the server-unavailable text, so the alert
        // never comes up blank.
        String errorMessage = TextUtils.isEmpty(errorContent) ? ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable") : errorContent;
        showAlert(null, errorMessage);
    }

    /**
     * Implemented by the host to take over navigation after a successful sign-in or from the
     * create-account link.
     */
    public interface SignInFragmentCallback {

        void onSignInSuccess();

        void openRegister();

        void openPurchase();

        void openSignIn();
    }
}

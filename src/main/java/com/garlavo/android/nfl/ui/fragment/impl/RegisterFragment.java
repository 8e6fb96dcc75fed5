/*
 * Collects account-registration input on one form, checks it locally, and passes a built
 * AppRegistrationRequest to a RegisterPresenter, which reports back through the
 * RegisterPassiveView methods. The presenter lives from onCreate to onDestroy. Views are bound in
 * onActivityCreated, so every view field is null before then. A submission starts from the create
 * button or the keyboard's Done action and runs through submitRegistration and
 * getRegistrationRequest. It shows a loading state that disables the button, and every result
 * callback except onRegisterSuccess and onCheckUsernameFailed clears that state again. Birth-date
 * fields are filled only through a date picker dialog, not by typing.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.nlservice.AppRegistrationRequest;
import com.garlavo.android.nfl.presenter.RegisterPresenter;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.passiveview.RegisterPassiveView;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.app.core.util.NLAppCoreUtil;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@PageTracking(category = "onboarding", pageName = "onboarding",
        pageDetail = "create account")

public class RegisterFragment extends NFLBaseFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, RegisterPassiveView {

    /**
     * Takes no arguments; all state is built later in the lifecycle callbacks.
     */
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * Created in onCreate and released in onDestroy. Register requests go through it, and its
     * results come back to this fragment as the passive view.
     */
    private RegisterPresenter presenter;

    /**
     * Host listener fetched on attach and cleared on detach, so onSignInSuccess checks it for null
     * before calling it.
     */
    private SignInFragment.SignInFragmentCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = NLFragments.getCallback(this, SignInFragment.SignInFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to the host after detach.
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RegisterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through getView(), which is set by now because onCreateView has
        // already returned the inflated layout.
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter built in onCreate; the two calls pair up once per fragment
        // instance.
        presenter.destroy();
    }

    private NLTextView headerDesc;

    /**
     * Each input EditText below is paired with a TextInputLayout panel that carries its localized
     * hint and any validation error message.
     */
    private EditText firstNameInput;

    private TextInputLayout firstNamePanel;

    private EditText lastNameInput;

    private TextInputLayout lastNamePanel;

    private EditText passwordInput;

    private TextInputLayout passwordPanel;

    private EditText confirmPasswordInput;

    private TextInputLayout confirmPasswordPanel;

    private EditText emailInput;

    private TextInputLayout emailPanel;

    private EditText usernameInput;

    private TextInputLayout usernamePanel;

    private EditText birthMonthInput;

    private TextInputLayout birthMonthPanel;

    private EditText birthDayInput;

    private TextInputLayout birthDayPanel;

    private EditText birthYearInput;

    private TextInputLayout birthYearPanel;

    /**
     * Its checked state decides whether the request carries the news opt-in flag.
     */
    private CheckBox keepUpDateCheckBox;

    private TextView createAccountButton;

    private void bindViews() {
        // Needs a created view; it is called only from onActivityCreated.
        View parent = getView();

        headerDesc = (NLTextView) parent.findViewById(R.id.header_desc);
        headerDesc.setLocalizationText("nl.p.createaccount.content");

        firstNameInput = (EditText) parent.findViewById(R.id.login_userfirstname);
        // Every text field sends IME actions to onEditorAction, which moves focus down the form or
        // submits.
        firstNameInput.setOnEditorActionListener(this);

        firstNamePanel = (TextInputLayout) parent.findViewById(R.id.login_userfirstname_panel);
        // Hints and labels come from localization keys rather than from layout text.
        firstNamePanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.firstname"));

        lastNameInput = (EditText) parent.findViewById(R.id.login_userlastname);
        lastNameInput.setOnEditorActionListener(this);

        lastNamePanel = (TextInputLayout) parent.findViewById(R.id.login_userlastname_panel);
        lastNamePanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.lastname"));

        emailInput = (EditText) parent.findViewById(R.id.login_email);
        emailInput.setOnEditorActionListener(this);
        // Only the email and username fields are checked as soon as they lose focus.
        emailInput.setOnFocusChangeListener(focusChangeListener);

        emailPanel = (TextInputLayout) parent.findViewById(R.id.login_email_panel);
        emailPanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.emailaddress"));

        usernameInput = (EditText) parent.findViewById(R.id.login_username);
        usernameInput.setOnEditorActionListener(this);
        usernameInput.setOnFocusChangeListener(focusChangeListener);

        usernamePanel = (TextInputLayout) parent.findViewById(R.id.login_username_panel);
        usernamePanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.username"));

        passwordInput = (EditText) parent.findViewById(R.id.login_userpwd);
        passwordInput.setOnEditorActionListener(this);

        passwordPanel = (TextInputLayout) parent.findViewById(R.id.login_userpwd_panel);
        passwordPanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.password"));

        confirmPasswordInput = (EditText) parent.findViewById(R.id.login_userconfirmpwd);
        confirmPasswordInput.setOnEditorActionListener(this);

        confirmPasswordPanel = (TextInputLayout) parent
                .findViewById(R.id.login_userconfirmpwd_panel);
        confirmPasswordPanel.setHint(
                ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.confirmpassword"));

        TextView dateOfBirth = (TextView) parent.findViewById(R.id.date_birth);
        dateOfBirth.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.dateofbirth"));

        birthMonthInput = (EditText) parent.findViewById(R.id.date_birth_month);
        birthMonthPanel = (TextInputLayout) parent.findViewById(R.id.date_birth_month_panel);
        birthMonthPanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.month"));
        birthMonthInput.setOnClickListener(this);
        // Not focusable by touch, so a tap raises onClick and opens a date picker instead of the
        // soft keyboard. The day and year fields below are set up the same way.
        birthMonthInput.setFocusableInTouchMode(false);

        birthDayInput = (EditText) parent.findViewById(R.id.date_birth_day);
        birthDayInput.setOnClickListener(this);
        birthDayInput.setFocusableInTouchMode(false);

        birthDayPanel = (TextInputLayout) parent.findViewById(R.id.date_birth_day_panel);
        birthDayPanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.day"));

        birthYearInput = (EditText) parent.findViewById(R.id.date_birth_year);
        birthYearInput.setOnClickListener(this);
        birthYearInput.setFocusableInTouchMode(false);

        birthYearPanel = (TextInputLayout) parent.findViewById(R.id.date_birth_year_panel);
        birthYearPanel.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.year"));

        keepUpDateCheckBox = (CheckBox) parent.findViewById(R.id.keep_up_date_checkbox);
        NLTextView keepUpDateTextView = (NLTextView) parent
                .findViewById(R.id.keep_up_date_textview);
        keepUpDateTextView.setLocalizationText(
                ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.createaccount.breakingnews"));

        // onClick tells this button apart from the date fields by its id.
        createAccountButton = (TextView) parent.findViewById(R.id.creat_account_button);
        createAccountButton.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.createaccount.create"));
        createAccountButton.setOnClickListener(this);

        NLTextView termsTextView = (NLTextView) parent.findViewById(R.id.terms_of_use_textview);
        setTermsText(termsTextView);
    }

    /**
     * Builds the terms line from a localized HTML template, filling in the url params of the menu
     * entries found by key. A missing entry just leaves its key out of the map passed to the
     * template.
     */
    private void setTermsText(TextView textView) {
        Map<String, String> urls = new HashMap<>(4);
        DynamicMenu terms = MenuManager.getDefault().find("kTerms");
        DynamicMenu privacy = MenuManager.getDefault().find("kPrivacy");

        if (terms != null) {
            urls.put("termsUrl", terms.getParam("url"));
        }
        if (privacy != null) {
            urls.put("privacyUrl", privacy.getParam("url"));
        }

        String termsContent = ConfigurationManager.NLConfigurations.NLLocalization
                .getString("nl.p.createaccount.agree.html", urls);

        // Html.fromHtml turns the template into styled text, and LinkMovementMethod makes its
        // links respond to taps.
        textView.setText(Html.fromHtml(termsContent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the three date fields from the picked date. DatePicker months start at 0, so a March
     * pick arrives as 2 and is stored as 3; isOldEnough later subtracts 1 again for Calendar.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthMonthInput.setText(Integer.toString(monthOfYear + 1));
            birthYearInput.setText(Integer.toString(year));
            birthDayInput.setText(Integer.toString(dayOfMonth));
        }
    };

    /**
     * Shared by the email and username fields. It checks only on focus loss, using the same rules
     * getRegistrationRequest applies later. An error set here stays until clearErrors runs at the
     * next submission.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {

                    case R.id.login_email:
                        // An empty value gets the empty message; otherwise the text must match the
                        // platform's EMAIL_ADDRESS pattern.
                        String emailTxt = emailInput.getText().toString();
                        if (TextUtils.isEmpty(emailTxt)) {
                            emailPanel.setError(
                                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailempty.devicelinking"));
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailTxt).matches()) {
                            emailPanel.setError(ConfigurationManager.NLConfigurations.NLLocalization
                                    .getString("nl.validate.emailinvalid.devicelinking"));
                        }
                        break;
                    case R.id.login_username:
                        // The username must be 4 to 20 ASCII letters or digits and nothing else:
                        // "abc" and "john_doe" fail, "john99" passes.
                        String usernameTxt = usernameInput.getText().toString();
                        if (TextUtils.isEmpty(usernameTxt)) {
                            usernamePanel.setError(
                                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.usernameempty"));
                        } else if (!Pattern.compile("[A-Z0-9a-z]{4,20}").matcher(usernameTxt)
                                .matches()) {
                            usernamePanel.setError(ConfigurationManager.NLConfigurations.NLLocalization
                                    .getString("nl.validate.usernameerror"));
                        }
                        break;
                }
            }
        }
    };

    /**
     * Checks fields in a fixed order and returns null at the first failure, after putting that
     * field's message on its panel, so at most one error shows per attempt. It hides the keyboard
     * and clears all earlier errors first, including ones left by the focus checks. If every check
     * passes, it returns a filled request.
     */
    public AppRegistrationRequest getRegistrationRequest() {
        NLAppCoreUtil.hideKeyboard(firstNameInput.getContext(), firstNameInput);

        clearErrors();

        String firstName = firstNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        String email = emailInput.getText().toString();
        String username = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String day = birthDayInput.getText().toString();
        String month = birthMonthInput.getText().toString();
        // The date fields hold whatever the picker wrote, or stay empty if the picker was never
        // used.
        String year = birthYearInput.getText().toString();

        if (TextUtils.isEmpty(firstName)) {
            firstNamePanel.setError(
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.firstnameempty"));
            return null;
        }

        if (TextUtils.isEmpty(lastName)) {
            lastNamePanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.lastnameempty"));
            return null;
        }

        if (TextUtils.isEmpty(email)) {
            emailPanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailempty.devicelinking"));
            return null;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailPanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.emailinvalid.devicelinking"));
            return null;
        }

        if (TextUtils.isEmpty(username)) {
            usernamePanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.usernameempty"));
            return null;
        }

        // Same 4 to 20 letters-or-digits rule as the focus check.
        if (!Pattern.compile("[A-Z0-9a-z]{4,20}").matcher(username).matches()) {
            usernamePanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.usernameerror"));
            return null;
        }

        if (TextUtils.isEmpty(password)) {
            passwordPanel.setError(
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.passwordempty"));
            return null;
        }

        // The password must be 4 to 20 characters with no space: "abc" fails on length, "ab cd"
        // fails on the space, and "abcd" passes. Only the plain space character is tested.
        if (password.length() < 4 || password.length() > 20 || password.contains(" ")) {
            passwordPanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.password"));
            return null;
        }
        // TextUtils.equals compares contents, so the confirm field must match exactly, case
        // included.
        if (!TextUtils.equals(password, confirmPassword)) {
            confirmPasswordPanel.setError(
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.reg.passwordnotmatch"));
            return null;
        }

        // The parsed numbers feed both the age check and the request, so the request carries the
        // same values that were checked.
        int yearI = ParseUtil.parseInt(year);
        int dayI = ParseUtil.parseInt(day);
        int monthI = ParseUtil.parseInt(month);

        // An age failure is shown only on the month panel. Error display is switched on explicitly
        // because clearErrors turned it off for every panel.
        if (!isOldEnough(yearI, monthI, dayI)) {
            birthMonthPanel.setErrorEnabled(true);
            birthMonthPanel.setError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.core.register.failedage"));
            return null;
        }

        AppRegistrationRequest request = new AppRegistrationRequest();
        request.setEmail(email);
        request.setUsername(username);
        request.setFirstname(firstName);
        request.setLastname(lastName);
        request.setDobdate(dayI);
        request.setDobmonth(monthI);
        request.setDobyear(yearI);
        request.setPassword(password);

        // The opt-in field is set only when the box is checked; otherwise it is left at the
        // request's default.
        if (keepUpDateCheckBox.isChecked()) {
            request.setOptinnews(Boolean.TRUE.toString());
        }
        return request;
    }

    // Requires an age above 17 and a birth year after 1899.
    private boolean isOldEnough(int year, int month, int day) {
        // A month below 1, such as 0, fails right away without building a date.
        if (month < 1) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();
        // Calendar months start at 0, hence month - 1.
        birthDate.set(year, month - 1, day);

        // The year difference drops by one when today's day of the year comes before the birth day
        // of the year. Someone born 18 years back on a later day of the year gets 18 - 1 = 17 and
        // fails the > 17 test; on or before today's day of the year gives 18 and passes.
        int age = now.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birthDate.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age > 17 && year > 1899;
    }

    /**
     * Switches error display off and removes the text on all nine panels, so each submission
     * starts with no messages showing.
     */
    private void clearErrors() {
        firstNamePanel.setErrorEnabled(false);
        firstNamePanel.setError(null);

        lastNamePanel.setErrorEnabled(false);
        lastNamePanel.setError(null);

        passwordPanel.setErrorEnabled(false);
        passwordPanel.setError(null);

        emailPanel.setErrorEnabled(false);
        emailPanel.setError(null);

        usernamePanel.setErrorEnabled(false);
        usernamePanel.setError(null);

        confirmPasswordPanel.setErrorEnabled(false);
        confirmPasswordPanel.setError(null);

        birthDayPanel.setErrorEnabled(false);
        birthDayPanel.setError(null);

        birthYearPanel.setErrorEnabled(false);
        birthYearPanel.setError(null);

        birthMonthPanel.setErrorEnabled(false);
        birthMonthPanel.setError(null);
    }

    /**
     * Reached from the create button and the Done key. The presenter gets only requests that
     * passed every local check, and the loading state appears just before the call.
     */
    private void submitRegistration() {
        AppRegistrationRequest request = getRegistrationRequest();
        if (request != null) {
            showLoadingCircle();
            presenter.register(request);
        }
    }

    @Override
    public void showLoadingCircle() {
        super.showLoadingCircle();
        // Disabling the button stops a second tap from sending another request while one is
        // pending; hideLoadingCircle turns it back on.
        createAccountButton.setEnabled(false);
    }

    @Override
    public void hideLoadingCircle() {
        super.hideLoadingCircle();
        createAccountButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Only the create button and the three date fields register this listener, so any other id
        // here belongs to a date field.
        if (v.getId() == R.id.creat_account_button) {
            submitRegistration();
        } else {
            // The dialog opens on today's date, and its max date is set to now, so a future birth
            // date cannot be picked.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(firstNameInput.getContext(),
                    dateSetListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next moves focus one field down the form, ending on the create button. Returning true
        // tells the editor the action was handled.
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            switch (v.getId()) {
                case R.id.login_userfirstname:
                    lastNameInput.requestFocus();
                    break;
                case R.id.login_userlastname:
                    emailInput.requestFocus();
                    break;
                case R.id.login_email:
                    usernameInput.requestFocus();
                    break;
                case R.id.login_username:
                    passwordInput.requestFocus();
                    break;
                case R.id.login_userpwd:
                    confirmPasswordInput.requestFocus();
                    break;
                case R.id.login_userconfirmpwd:
                    birthMonthInput.requestFocus();
                    break;
                case R.id.date_birth_month:
                    birthDayInput.requestFocus();
                    break;
                case R.id.date_birth_day:
                    birthYearInput.requestFocus();
                    break;
                case R.id.date_birth_year:
                    createAccountButton.requestFocus();
                    break;
            }
            return true;
        }
        // Done submits straight from the keyboard, taking the same path as the button.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitRegistration();
            return true;
        }
        return false;
    }

    @Override
    public void onCheckUsernameFailed(String username, String errorMessage) {
        // Shows the presenter's message on the username panel and leaves the loading state as it
        // is.
        usernamePanel.setError(errorMessage);
    }

    @Override
    public void onRegisterSuccess() {
    }

    @Override
    public void onRegisterFailed(String errorMessage) {
        // Each failure callback clears the loading state first, so the button works again.
        hideLoadingCircle();
        NLAppCoreUtil.showAlertDialog(getActivity(),errorMessage);
    }

    @Override
    public void onSignInSuccess() {
        hideLoadingCircle();
        String signInLs = ConfigurationManager.NLConfigurations.NLLocalization
                .getString("nl.core.authentication.loginsuccess");
        Toast.makeText(getActivity(), signInLs, Toast.LENGTH_SHORT).show();
        // The callback is null after onDetach, so a sign-in result that arrives then only shows
        // the toast.
        if (callback != null) {
            callback.onSignInSuccess();
        }
    }

    @Override
    public void onSignFailed(String errorMessage) {
        hideLoadingCircle();
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        // On sign-in failure, the message is toasted and the host activity is closed.
        getActivity().finish();
    }

    @Override
    public void onError(Exception e) {
        hideLoadingCircle();
        String errorMes = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
        NLAppCoreUtil.showAlertDialog(getActivity(), errorMes);
    }

    @Override
    public void onNoConnectionError(String connectionError) {
        hideLoadingCircle();
        NLAppCoreUtil.showAlertDialog(getActivity(), connectionError);
    }
}

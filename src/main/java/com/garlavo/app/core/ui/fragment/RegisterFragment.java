/*
 * Drives the account sign-up screen. It inflates a form, checks the typed name, e-mail, password,
 * confirmation, terms acceptance and birth date, and builds a registration request from them. The
 * create button and the keyboard's done action both call getRegistrationRequest. That method
 * returns null after showing the first error, or returns a filled request that is handed to the
 * registration presenter behind a loading cover. On success the same username and password go to a
 * sign-in presenter, and the request saved in pendingRegisterRequest reaches the host callback
 * once sign-in succeeds; presenter failures hide the cover and show an alert dialog.
 */
package com.garlavo.app.core.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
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

import com.garlavo.app.core.R;
import com.garlavo.app.core.callback.RegisterPageCallback;
import com.garlavo.app.core.presenter.RegisterPresenter;
import com.garlavo.app.core.presenter.SignInPresenter;
import com.garlavo.app.core.ui.passiveview.RegisterPassiveView;
import com.garlavo.app.core.ui.passiveview.SignInPassiveView;
import com.garlavo.app.core.ui.widget.LoadingViewHelper;
import com.garlavo.app.core.util.NLAppCoreUtil;
import com.garlavo.app.core.util.NLViewUtil;
import com.garlavo.engine.application.manager.ConfigurationManager.NLConfigurations;
import com.garlavo.services.request.NLSRegistrationRequest;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Calendar;

/**
 * Description: User registration page
 *
 */
public class RegisterFragment extends BaseTrackingFragment implements View.OnClickListener, TextView.OnEditorActionListener, RegisterPassiveView, SignInPassiveView {

    /**
     * Builds the fragment and stores the given bundle as its arguments.
     */
    public static RegisterFragment newInstance(Bundle argumentsBundle) {
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(argumentsBundle);
        return registerFragment;
    }

    private EditText              firstNameInput;
    private EditText              lastNameInput;
    private EditText              usernameInput;
    private EditText              passwordInput;
    private EditText              confirmPasswordInput;
    private EditText              birthMonthInput;
    private EditText              birthDayInput;
    private EditText              birthYearInput;
    private CheckBox              termsCheckBox;
    private CheckBox              keepUpToDateCheckBox;
    private TextView              createAccountButton;
    private TextInputLayout       firstNameLayout;
    private TextInputLayout       lastNameLayout;
    private TextInputLayout       usernameLayout;
    private TextInputLayout       passwordLayout;
    private TextInputLayout       confirmPasswordLayout;
    private TextInputLayout       birthDayLayout;
    private TextInputLayout       birthYearLayout;
    private TextInputLayout       birthMonthLayout;
    /**
     * Host listener looked up in onAttach; it may be null, so both places that notify it check it
     * first.
     */
    private RegisterPageCallback  registerPageCallback;
    private RegisterPresenter     registerPresenter;
    /**
     * Created lazily on the first successful registration, and released and cleared in
     * onDestroyView.
     */
    private SignInPresenter       signInPresenter;
    private LoadingViewHelper     loadingViewHelper;
    /**
     * Request kept from registration success until sign-in success, so the host callback can
     * receive it after the automatic sign-in.
     */
    private NLSRegistrationRequest pendingRegisterRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerPageCallback = getFragmentCallback(RegisterPageCallback.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initViews, so it exists before the user can leave the
        // username field, where usernameFocusListener calls it.
        this.registerPresenter = new RegisterPresenter(this);
        initViews();
    }

    private void initViews() {
        // getView() is non-null here because this runs from onViewCreated, after onCreateView
        // returned the inflated layout.
        View view = getView();
        loadingViewHelper = new LoadingViewHelper(this);
        firstNameInput = (EditText) view.findViewById(R.id.register_userfirstname);
        NLViewUtil.setOnEditorActionListener(firstNameInput, this);
        firstNameLayout = (TextInputLayout) view.findViewById(R.id.register_userfirstname_panel);
        NLViewUtil.setHint(firstNameLayout, NLConfigurations.NLLocalization.getString("nl.ui.firstname"));

        lastNameInput = (EditText) view.findViewById(R.id.register_userlastname);
        NLViewUtil.setOnEditorActionListener(lastNameInput, this);
        lastNameLayout = (TextInputLayout) view.findViewById(R.id.register_userlastname_panel);
        NLViewUtil.setHint(lastNameLayout, NLConfigurations.NLLocalization.getString("nl.ui.lastname"));


        usernameInput = (EditText) view.findViewById(R.id.register_username);
        NLViewUtil.setOnEditorActionListener(usernameInput, this);
        // Only the username field has a focus listener, so it is the only field checked while the
        // user moves between fields rather than at submit.
        NLViewUtil.setOnFocusChangeListener(usernameInput, usernameFocusListener);
        usernameLayout = (TextInputLayout) view.findViewById(R.id.register_username_panel);
        NLViewUtil.setHint(usernameLayout, NLConfigurations.NLLocalization.getString("nl.ui.emailaddress"));


        passwordInput = (EditText) view.findViewById(R.id.register_userpwd);
        NLViewUtil.setOnEditorActionListener(passwordInput, this);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.register_userpwd_panel);
        NLViewUtil.setHint(passwordLayout, NLConfigurations.NLLocalization.getString("nl.ui.password"));

        confirmPasswordInput = (EditText) view.findViewById(R.id.register_userconfirmpwd);
        NLViewUtil.setOnEditorActionListener(confirmPasswordInput, this);
        confirmPasswordLayout = (TextInputLayout) view.findViewById(R.id.register_userconfirmpwd_panel);
        NLViewUtil.setHint(confirmPasswordLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.confirmpassword"));

        TextView dobTextView = (TextView) view.findViewById(R.id.date_birth);
        NLViewUtil.setText(dobTextView, NLConfigurations.NLLocalization.getString("nl.validate.reg.dateofbirth"));

        birthMonthInput = (EditText) view.findViewById(R.id.date_birth_month);
        NLViewUtil.setClickListener(birthMonthInput, this);
        // The three birth-date fields are not focusable by touch, so a tap reaches onClick and
        // opens the date picker instead of a keyboard; dateSetListener writes their text.
        NLViewUtil.setFocusableInTouchMode(birthMonthInput, false);
        birthMonthLayout = (TextInputLayout) view.findViewById(R.id.date_birth_month_panel);
        NLViewUtil.setHint(birthMonthLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.month"));


        birthDayInput = (EditText) view.findViewById(R.id.date_birth_day);
        NLViewUtil.setClickListener(birthDayInput, this);
        NLViewUtil.setFocusableInTouchMode(birthDayInput, false);
        birthDayLayout = (TextInputLayout) view.findViewById(R.id.date_birth_day_panel);
        NLViewUtil.setHint(birthDayLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.day"));

        birthYearInput = (EditText) view.findViewById(R.id.date_birth_year);
        NLViewUtil.setClickListener(birthYearInput, this);
        NLViewUtil.setFocusableInTouchMode(birthYearInput, false);
        birthYearLayout = (TextInputLayout) view.findViewById(R.id.date_birth_year_panel);
        NLViewUtil.setHint(birthYearLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.year"));

        termsCheckBox = (CheckBox) view.findViewById(R.id.agree_terms_of_use_checkbox);
        keepUpToDateCheckBox = (CheckBox) view.findViewById(R.id.keep_up_date_checkbox);
        TextView keepUpToDateTextView = (TextView) view.findViewById(R.id.keep_up_date_textview);
        NLViewUtil.setText(keepUpToDateTextView, NLConfigurations.NLLocalization.getString("nl.p.authentication.keepmeuptodate"));

        TextView agreeTerms = (TextView) view.findViewById(R.id.agree_terms_of_use_textview);
        NLViewUtil.setText(agreeTerms, NLConfigurations.NLLocalization.getString("nl.p.authentication.readandaggreetotou"));

        createAccountButton = (TextView) view.findViewById(R.id.creat_account_button);
        NLViewUtil.setText(createAccountButton, NLConfigurations.NLLocalization.getString("nl.ui.register"));
        NLViewUtil.setClickListener(createAccountButton, this);

        TextView touTextView = (TextView) view.findViewById(R.id.terms_of_use_textview);
        NLViewUtil.setClickListener(touTextView, this);
        // The terms-of-use link text is underlined over its whole length, and is set only when the
        // localized string exists; tapping the view opens the terms URL in onClick.
        String agreeTextViewStr = NLConfigurations.NLLocalization.getString("nl.ui.tos");
        if (agreeTextViewStr != null) {
            SpannableString content = new SpannableString(agreeTextViewStr);
            content.setSpan(new UnderlineSpan(), 0, agreeTextViewStr.length(), 0);
            NLViewUtil.setText(touTextView, content);
        }
    }

    /**
     * When the username field loses focus, an empty or malformed address gets an inline error at
     * once, with no network call.
     */
    private final View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs only when the username field loses focus. The server-side check is sent only
            // for a valid address, and its failure arrives in onCheckUsernameFailed.
            if (!hasFocus && v.getId() == R.id.register_username && usernameInput != null) {
                String username = NLViewUtil.getEditTextValue(usernameInput);
                if (TextUtils.isEmpty(username)) {
                    NLViewUtil.setError(usernameLayout, NLConfigurations.NLLocalization.getString("nl.validate.emailempty.devicelinking"));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                    NLViewUtil.setError(usernameLayout, NLConfigurations.NLLocalization.getString("nl.validate.emailinvalid.devicelinking"));
                } else {
                    registerPresenter.checkUsername(username);
                }
            }
        }
    };

    /**
     * Collects and checks the form, returning null as soon as one check fails and that field's
     * error is set. Because clearAllError runs first, only the newest error is shown. The order
     * is: first name, last name, username presence and format, password presence and rules, terms
     * box, password match, then age.
     */
    public NLSRegistrationRequest getRegistrationRequest() {
        NLAppCoreUtil.hideKeyboard(getActivity(), firstNameInput);
        clearAllError();
        String firstName = NLViewUtil.getEditTextValue(firstNameInput);
        String lastName = NLViewUtil.getEditTextValue(lastNameInput);
        String username = NLViewUtil.getEditTextValue(usernameInput);
        String password = NLViewUtil.getEditTextValue(passwordInput);
        String confirmPassword = NLViewUtil.getEditTextValue(confirmPasswordInput);
        String day = NLViewUtil.getEditTextValue(birthDayInput);
        String month = NLViewUtil.getEditTextValue(birthMonthInput);
        String year = NLViewUtil.getEditTextValue(birthYearInput);

        if (validateTextEmpty(firstName, firstNameLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.firstnameempty"))) {
            return null;
        }
        if (validateTextEmpty(lastName, lastNameLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.lastnameempty"))) {
            return null;
        }
        if (validateTextEmpty(username, usernameLayout, NLConfigurations.NLLocalization.getString("nl.validate.emailempty.devicelinking"))) {
            return null;
        }
        if (validateTextEmpty(username, usernameLayout, NLConfigurations.NLLocalization.getString("nl.validate.emailempty.devicelinking"))) {
            return null;
        }
        if (!validateUserName(username)) {
            NLViewUtil.setError(usernameLayout, NLConfigurations.NLLocalization.getString("nl.validate.emailinvalid.devicelinking"));
            return null;
        }

        if (validateTextEmpty(password, passwordLayout, NLConfigurations.NLLocalization.getString("nl.validate.passwordempty"))) {
            return null;
        }
        if (!validatePassword(password)) {
            NLViewUtil.setError(passwordLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.password"));
            return null;
        }

        // If the checkbox view is absent, the terms check is skipped; an unchecked box blocks
        // submission with an alert dialog rather than an inline error.
        if (termsCheckBox != null && !termsCheckBox.isChecked()) {
            showError("nl.validate.reg.notagreetos");
            return null;
        }

        if (!TextUtils.equals(password, confirmPassword)) {
            NLViewUtil.setError(confirmPasswordLayout, NLConfigurations.NLLocalization.getString("nl.validate.reg.passwordnotmatch"));
            return null;
        }
        // The birth fields hold the decimal strings written by dateSetListener; ParseUtil turns
        // them into ints for the age check and the request.
        int iYear = ParseUtil.parseInt(year);
        int iDay = ParseUtil.parseInt(day);
        int iMonth = ParseUtil.parseInt(month);
        if (!validateAge(iYear, iMonth, iDay)) {
            // The age error goes on the month field alone, whichever part of the date causes it,
            // and error display is switched back on there because clearAllError turned it off.
            if (birthMonthLayout != null) {
                birthMonthLayout.setErrorEnabled(true);
            }
            NLViewUtil.setError(birthMonthLayout, NLConfigurations.NLLocalization.getString("nl.core.register.failedage"));
            return null;
        }

        NLSRegistrationRequest registrationRequest = new NLSRegistrationRequest();
        // Only the username is trimmed; names and password are sent as typed, and the password has
        // already been checked to contain no spaces.
        registrationRequest.setUsername(username.trim());
        registrationRequest.setFirstname(firstName);
        registrationRequest.setLastname(lastName);
        registrationRequest.setDobdate(iDay);
        registrationRequest.setDobmonth(iMonth);
        registrationRequest.setDobyear(iYear);
        registrationRequest.setPassword(password);
        // The opt-in flag is set to the string "true" only when the box is checked; otherwise it
        // is left unset on the request.
        if (keepUpToDateCheckBox != null && keepUpToDateCheckBox.isChecked()) {
            registrationRequest.setOptinnews(Boolean.TRUE.toString());
        }
        return registrationRequest;
    }

    /**
     * Judgment textView if is empty
     */
    public boolean validateTextEmpty(String validateStr, TextInputLayout textInputLayout, String errorString) {
        // For null or empty text, puts errorString on the given layout and returns true, so
        // callers return early on true.
        if (TextUtils.isEmpty(validateStr)) {
            NLViewUtil.setError(textInputLayout, errorString);
            return true;
        }
        return false;
    }

    /**
     * Judge the user name of rules
     */
    public boolean validateUserName(String userName) {
        // Matches the platform e-mail pattern against the whole string, so surrounding spaces make
        // the check fail.
        return Patterns.EMAIL_ADDRESS.matcher(userName).matches();
    }


    /**
     * Judgment password rules
     */
    public boolean validatePassword(String password) {
        // A password passes with at least six characters and no space. For example, abc12 fails on
        // length, abc 123 fails on the space, and abc123 passes.
        boolean validate = true;
        if (password.length() < 6) {
            validate = false;
        } else if (password.contains(" ")) {
            validate = false;
        }
        return validate;
    }


    /**
     * Does the validation meet the age requirements
     */
    public boolean validateAge(int iYear, int iMonth, int iDay) {
        // A month below 1 is rejected before Calendar is used, since set takes a zero-based month
        // and month 0 would become -1.
        if (iMonth < 1)
            return false;
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        // Calendar.set keeps the current time of day and, being lenient by default, rolls
        // out-of-range days into nearby months instead of throwing.
        dob.set(iYear, iMonth - 1, iDay);
        // Age is the year difference, reduced by one when today's day of year comes before the
        // birth date's day of year. For example, a year difference of 18 with the birthday still
        // ahead gives 17, which fails; the same difference after the birthday gives 18 and passes.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        int today_m = today.get(Calendar.DAY_OF_YEAR);
        int birth_m = dob.get(Calendar.DAY_OF_YEAR);
        if (today_m < birth_m) {
            age--;
        }
        // Accepts only ages of 18 or more and birth years from 1900 onward.
        if (age <= 17 || iYear <= 1899) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clear all error messages
     */
    public void clearAllError() {
        // Called before each validation pass, so an error from an earlier attempt does not stay on
        // a field that is now valid.
        clearTextInputError(firstNameLayout);
        clearTextInputError(lastNameLayout);
        clearTextInputError(passwordLayout);
        clearTextInputError(usernameLayout);
        clearTextInputError(confirmPasswordLayout);
        clearTextInputError(birthDayLayout);
        clearTextInputError(birthYearLayout);
        clearTextInputError(birthMonthLayout);
    }

    /**
     * Fills the three birth fields from the picker. The picker's month is zero-based, so a picked
     * month of 0 is written as 1.
     */
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            NLViewUtil.setText(birthMonthInput, Integer.toString(monthOfYear + 1));
            NLViewUtil.setText(birthYearInput, Integer.toString(year));
            NLViewUtil.setText(birthDayInput, Integer.toString(dayOfMonth));
        }
    };

    @Override
    public void onClick(View view) {
        // The terms link opens the configured URL in an external viewer. An empty URL does
        // nothing, and a missing handler only prints the stack trace.
        if (R.id.terms_of_use_textview == view.getId()) {
            try {
                final String url = NLConfigurations.getUrl("nl.service.tos");
                if (!TextUtils.isEmpty(url)) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (R.id.creat_account_button == view.getId()) {
            // For a valid form the loading cover goes up before the request is sent; one of the
            // presenter callbacks below hides it again.
            NLSRegistrationRequest registrationRequest = getRegistrationRequest();
            if (registrationRequest != null) {
                loadingViewHelper.showCoverLoading();
                registerPresenter.register(registrationRequest);
            }
        } else if ((R.id.date_birth_month == view.getId() || R.id.date_birth_day == view.getId() || R.id.date_birth_year == view.getId()) && view != null) {
            // The picker opens on today's date and its maximum is the current time, so a future
            // birth date cannot be chosen.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd = new DatePickerDialog(view.getContext(), dateSetListener, year, month, day);
            dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            dpd.show();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Next moves focus in a fixed order: first name, last name, username, password,
        // confirmation, month, day, year, then the create button. The action is consumed for any
        // field, even one outside that chain.
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            if (textView.getId() == R.id.register_userfirstname) {
                NLViewUtil.requestFocus(lastNameInput);
            } else if (textView.getId() == R.id.register_userlastname) {
                NLViewUtil.requestFocus(usernameInput);
            } else if (textView.getId() == R.id.register_username) {
                NLViewUtil.requestFocus(passwordInput);
            } else if (textView.getId() == R.id.register_userpwd) {
                NLViewUtil.requestFocus(confirmPasswordInput);
            } else if (textView.getId() == R.id.register_userconfirmpwd) {
                NLViewUtil.requestFocus(birthMonthInput);
            } else if (textView.getId() == R.id.date_birth_month) {
                NLViewUtil.requestFocus(birthDayInput);
            } else if (textView.getId() == R.id.date_birth_day) {
                NLViewUtil.requestFocus(birthYearInput);
            } else if (textView.getId() == R.id.date_birth_year) {
                NLViewUtil.requestFocus(createAccountButton);
            }
            return true;
        } else if (EditorInfo.IME_ACTION_DONE == actionId) {
            // Done submits exactly as the create button does, including the loading cover.
            NLSRegistrationRequest registrationRequest = getRegistrationRequest();
            if (registrationRequest != null) {
                loadingViewHelper.showCoverLoading();
                registerPresenter.register(registrationRequest);
            }
            return true;
        }
        // Other editor actions are not consumed and are left to the default handling.
        return false;
    }

    @Override
    public void onCheckUsernameFailed(String username, String msg) {
        // Shows the server's message as the username field's inline error; it can arrive after the
        // user has moved on, and the next validation pass clears it.
        usernameLayout.setError(msg);
    }

    @Override
    public void onRegisterSuccess(NLSRegistrationRequest registerRequest) {
        // While autoSign returns true, the loading cover stays up and the new credentials are
        // reused for sign-in; the host hears of success only in onSignInSuccess. The else branch
        // hides the cover and tells the host at once.
        if (autoSign()) {
            pendingRegisterRequest = registerRequest;
            if (signInPresenter == null) {
                signInPresenter = new SignInPresenter(this);
            }
            signInPresenter.signIn(registerRequest.getUsername(), registerRequest.getPassword());
        } else {
            loadingViewHelper.hideLoading();
            if (registerPageCallback != null) {
                registerPageCallback.onRegisterSuccess(registerRequest);
            }
        }
    }

    @Override
    public void onRegisterFailed(String msg) {
        // Hides the cover and shows the presenter's message; an empty message falls back to the
        // default text in showError.
        loadingViewHelper.hideLoading();
        showError(msg);
    }

    @Override
    public void onError(Throwable e) {
        loadingViewHelper.hideLoading();
        // A thrown error carries no user message, so null makes showError use the localized
        // server-unavailable text.
        showError(null);
    }

    @Override
    public void onNoConnectionError(String msg) {
        loadingViewHelper.hideLoading();
        showError(msg);
    }

    private void showError(String msg) {
        // A null or empty message is replaced by the localized server-unavailable text before the
        // alert is shown.
        if (TextUtils.isEmpty(msg)) {
            msg = NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
        }
        NLAppCoreUtil.showAlertDialog(getActivity(), msg);
    }

    public void clearTextInputError(TextInputLayout textInputLayout) {
        if (textInputLayout != null) {
            // Turns off error display and clears the text; the age check turns display back on for
            // the month field before setting its error.
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setError(null);
        }
    }

    public boolean autoSign() {
        // Returns true here, so each successful registration goes on to sign in; a subclass
        // returning false sends success to the host without signing in.
        return true;
    }

    @Override
    public void onSignInSuccess() {
        loadingViewHelper.hideLoading();
        if (registerPageCallback != null) {
            // Forwards the request saved in onRegisterSuccess, which holds the username and
            // password used for this sign-in.
            registerPageCallback.onRegisterSuccess(pendingRegisterRequest);
        }
    }

    @Override
    public void onSignInFailed(String msg) {
        loadingViewHelper.hideLoading();
        // Each sign-in failure shows the default server-unavailable message; msg is not displayed.
        showError(null);
    }

    @Override
    public void onDestroyView() {
        // The sign-in presenter is released and cleared, so a later registration success creates a
        // new one. Both presenters are destroyed and the keyboard hidden before the view is torn
        // down.
        if (signInPresenter != null) {
            signInPresenter.destroy();
            signInPresenter = null;
        }
        if (registerPresenter != null) {
            registerPresenter.destroy();
        }
        NLAppCoreUtil.hideKeyboard(getActivity(), getView());
        super.onDestroyView();
    }
}

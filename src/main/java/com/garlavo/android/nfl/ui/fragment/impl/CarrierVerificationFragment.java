/*
 * Collects a phone number and country for the carrier pin request. When the view is created, it
 * localizes the texts, builds the country list and its drop-down popup from configuration, and
 * then creates the presenter; both must exist before the country panel or the pin panel is tapped.
 * Tapping the pin panel prefixes the selected country code, stores the number in
 * SubscriptionHelper, asks the presenter for a pin, shows a loading circle and starts a retry
 * countdown that keeps the panel disabled. getPinCallback ends the loading state and either opens
 * VerifyCodeActivity or shows a localized failure toast.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.bean.GetMisisResponse;
import com.garlavo.android.nfl.bean.UICountry;
import com.garlavo.android.nfl.presenter.VivoVerifyPresenter;
import com.garlavo.android.nfl.ui.activity.impl.VerifyCodeActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.CarrierVerifyCallBack;
import com.garlavo.android.nfl.ui.passiveview.GetPinPassView;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.NFLPlainTimer;
import com.garlavo.android.nfl.ui.widget.adapter.GetCountryAdapter;
import com.garlavo.android.nfl.util.CommonUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.timer.INLTimerObserver;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.collection.NLData;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * {@link CarrierVerificationFragment} is the page where a phone number is entered to request a Vivo pin.
 */

public class CarrierVerificationFragment extends NFLBaseFragment {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.country_code)
    TextView mCountryCode;
    @BindView(R.id.carrier_description)
    NLTextView mCarrierDescription;
    @BindView(R.id.carrier_bottom_title)
    NLTextView mCarrierBottomTitle;
    @BindView(R.id.get_pin)
    NLTextView mGetPin;
    @BindView(R.id.country_code_panel)
    View mCountryCodePanel;
    @BindView(R.id.get_pin_panel)
    View mGetPinPanel;
    @BindView(R.id.carrier_bottom_desc)
    NLTextView mCarrierBottomDesc;
    @BindView(R.id.plain_timer)
    NFLPlainTimer mPlainTimer;
    @BindView(R.id.logo)
    NLImageView mLogo;

    private PopupWindow countryPopup;
    private RecyclerView countryList;
    private GetCountryAdapter countryAdapter;
    private TextView plainTimerText;
    private String phoneNumber;
    private VivoVerifyPresenter presenter;
    private UICountry selectedCountry;

    /**
     * Looked up from the host through NLFragments when attached and cleared on detach, so it is
     * null whenever the fragment is not attached.
     */
    private CarrierVerifyCallBack callback;

    /**
     * Drives the countdown started by startTimer: each tick updates the timer text, and when time
     * is up the pin panel is enabled again and the timer hidden.
     */
    private INLTimerObserver timerObserver = new INLTimerObserver() {
        @Override
        public void onTick(String secs, String timerOwnerId) {
            mPlainTimer.updateTimer(secs);
        }

        @Override
        public void onTimeUp() {
            mGetPinPanel.setEnabled(true);
            mPlainTimer.setVisibility(View.GONE);
        }
    };

    private DataBindingHandler<UICountry> countryClickHandler = new DataBindingHandler<UICountry>() {
        @Override
        public void onItemClick(UICountry item) {
            selectCountry(item);
        }

        // Shows the chosen name in the country field, closes the popup and records the choice that
        // getPin reads the country code from.
        public void selectCountry(UICountry item) {
            mCountryCode.setText(item.getName());
            countryPopup.dismiss();
            selectedCountry = item;
        }
    };

    /**
     * All three outcomes hide the loading circle shown by getPin before reporting anything.
     */
    private GetPinPassView getPinCallback = new GetPinPassView() {

        @Override
        public void onGetPinFinish(GetMisisResponse response) {
            hideLoadingCircle();
            // A null response counts as failure.
            if(response!=null&&response.isSuccess()) {
                VerifyCodeActivity.startActivity(getActivity());
            } else {
                showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.get.pin.failed"));
                // An error is tracked only when the response has a non-empty code or, if the code
                // is empty, a non-empty status; the tracked text carries the response data.
                if(response!=null&&!TextUtils.isEmpty((!TextUtils.isEmpty(response.getCode()))?response.getCode():response.getStatus())) {
                    CommonUtil.trackVivoError("Failed GetPin: code=" + response.getData());

                }
            }
        }

        @Override
        public void onError(Exception e) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));

        }

        @Override
        public void onNoConnectionError(String string) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carrier_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: loadCountries creates the popup used by getCountryCode, and initPresenter
        // creates the presenter that getPin and onDestroyView call.
        setupViews();

        loadCountries();

        initPresenter();
    }

    private void initPresenter() {
        presenter = new VivoVerifyPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = NLFragments.getCallback(this, CarrierVerifyCallBack.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    private void startTimer() {
        String timeStr = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "pinRetry");
        // The pinRetry parameter counts only when it is non-empty and all digits. For example,
        // "90" gives 90 seconds, while a missing value or "1.5" gives the default of 60.
        int seconds = !TextUtils.isEmpty(timeStr) && TextUtils.isDigitsOnly(timeStr) ? Integer.parseInt(timeStr) : 60;
        Calendar calendar = Calendar.getInstance();
        Date timerStartDate = calendar.getTime();
        // The end time is the start plus those seconds, and both are passed to the timer as epoch
        // milliseconds.
        calendar.add(Calendar.SECOND, seconds);
        Date timerEndDate = calendar.getTime();
        mPlainTimer.trigger(timerStartDate.getTime(), timerEndDate.getTime(), timerObserver, "");
        // Disabling the panel keeps taps off it until timerObserver.onTimeUp enables it again.
        mGetPinPanel.setEnabled(false);
        mPlainTimer.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the selectable countries from the configuration.
     */
    private void loadCountries() {
        NLData nl = ConfigurationManager.NLConfigurations.getData("nl.nfl.vivo", "countries");
        ArrayList<UICountry> countries = new ArrayList<UICountry>();
        String defaultC = null;
        // Each entry reads abr, code, displayName and default, with "" and false as the fallbacks
        // passed to stringValue and booleanValue.
        if (nl != null && nl.array() != null) {
            for (NLData countryData : nl.array()
                    ) {
                String abr = countryData.get("abr").stringValue("");
                String code = countryData.get("code").stringValue("");
                String countryName = countryData.get("displayName").stringValue("");
                boolean isDefault = countryData.get("default").booleanValue(false);
                UICountry country = new UICountry();
                country.setCountryAbr(abr);
                country.setCountryCode(code);
                country.setCountryDisplayName(countryName);
                country.setDefaultCountry(isDefault);
                // When several entries are flagged default, the last one wins, since each
                // overwrites defaultC and selectedCountry.
                if (isDefault) {
                    defaultC = country.getName();
                    selectedCountry = country;
                }
                countries.add(country);
            }
        }
        // With no default entry, the first country is selected. With no countries at all,
        // selectedCountry stays null and the field gets no text.
        if (TextUtils.isEmpty(defaultC)) {
            if (!countries.isEmpty()) {
                defaultC = countries.get(0).getName();
                selectedCountry = countries.get(0);
            }
        }
        mCountryCode.setText(defaultC);
        // Builds the popup without showing it; getCountryCode shows it when the panel is tapped.
        showCountryPopup(countries);
    }

    @Override
    public void onDestroyView() {
        // Hides the soft keyboard, stops presenter work and releases the timer before the views go
        // away.
        CommonUtil.toggleSoftInput(getActivity(), false, mEtPhone);

        presenter.destroy();

        mPlainTimer.release();

        super.onDestroyView();
    }

    public static CarrierVerificationFragment newInstance() {
        return new CarrierVerificationFragment();
    }


    private void setupViews() {
        mCarrierDescription.setLocalizationText("nl.p.vivo.enterphonenumber.description");
        mGetPin.setLocalizationText("nl.p.vivo.enterphonenumber.button.title");
        String broadcast = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.broadcast");
        String agree = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.agree.html");
        // The bottom description and title are hidden when their localized strings are empty, so
        // missing translations leave no empty blocks.
        if (TextUtils.isEmpty(agree)) {
            mCarrierBottomDesc.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(broadcast)) {
            mCarrierBottomTitle.setVisibility(View.GONE);
        }
        mCarrierBottomTitle.setLocalizationText("nl.p.vivo.broadcast");

        CommonUtil.setHtmlMsg(mCarrierBottomDesc, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.agree.html"));

        String logo = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "logo");
        mLogo.fetchImage(logo);

        mEtPhone.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.enterphonenumber.placeholder"));

        plainTimerText = (TextView) mPlainTimer.findViewById(R.id.plain_timer_text);
        plainTimerText.setTextColor(getResources().getColor(R.color.color_white));
    }

    @OnClick(R.id.get_pin_panel)
    public void getPin() {
        // Whitespace alone counts as empty and only shows a validation toast.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.validate.billingphonenumberempty"));
        } else {
            String countryCode = null;
            if (!(selectedCountry == null)) {
                countryCode = selectedCountry.getCountryCode();
            }
            if (!TextUtils.isEmpty(countryCode)) {
                // Example: country code "12" and input " 345 " give "12345". Without a selected
                // country, or with an empty code, the trimmed input is used as is.
                phoneNumber = countryCode + mEtPhone.getText().toString().trim();
            } else {
                phoneNumber = mEtPhone.getText().toString().trim();
            }

            // Stored before the request is made, so it is set regardless of how the request ends.
            SubscriptionHelper.getInstance().setVivoPhoneNum(phoneNumber);
            presenter.getVivoPin(phoneNumber, getPinCallback);
            showLoadingCircle();
            // The countdown starts together with the request, not after the response, so the panel
            // is locked while the call is still pending.
            startTimer();

        }
    }

    @OnClick(R.id.country_code_panel)
    public void getCountryCode() {

        countryPopup.showAsDropDown(mCountryCodePanel);

    }

    private void showCountryPopup(ArrayList<UICountry> countries) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View countryPop = inflater.inflate(R.layout.pop_vivo_get_country, null);
        countryList = (RecyclerView) countryPop.findViewById(R.id.list);
        countryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        countryAdapter = new GetCountryAdapter(LayoutInflater.from(getActivity()), countryClickHandler);
        countryAdapter.setData(countries);
        countryList.setAdapter(countryAdapter);
        // The popup window is created only once and then reused.
        if (countryPopup == null) {
            countryPopup = new PopupWindow(countryPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        countryPopup.setOutsideTouchable(true);
        // A background drawable is set along with outside-touchable so that touches outside the
        // popup dismiss it.
        countryPopup.setBackgroundDrawable(new BitmapDrawable());
    }
}

/*
 * Runs the PIN entry screen: it shows a configured logo and localized texts, sends the entered PIN
 * for authentication through VivoVerifyPresenter, and lets the user ask for a new PIN behind a
 * countdown. verifyPin stores the PIN in the shared SubscriptionHelper singleton. It then either
 * skips the request when a subscription is already recorded, or passes the request to the
 * presenter with authListener, whose result broadcasts a finish action and closes the activity.
 * reSendPin asks the presenter for a new PIN through getPinListener and starts the timer, and
 * timerObserver re-enables the resend button when the time runs out. The annotated view fields are
 * filled by VerifyCodeFragment_ViewBinding from the inflated view, so setupViews runs from
 * onViewCreated and not earlier.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.bean.GetMisisResponse;
import com.garlavo.android.nfl.nlservice.AppAuthenticationRequest;
import com.garlavo.android.nfl.presenter.VivoVerifyPresenter;
import com.garlavo.android.nfl.ui.activity.impl.AccessProcessActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.CarrierVerifyCallBack;
import com.garlavo.android.nfl.ui.passiveview.GetPinPassView;
import com.garlavo.android.nfl.ui.widget.NFLPlainTimer;
import com.garlavo.android.nfl.util.CommonUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.timer.INLTimerObserver;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.response.NLSAuthenticationResponse;

import java.util.Calendar;
import java.util.Date;

/**
 * PIN verification page: the user enters the PIN sent to the vivo phone number
 * and it is verified; a new PIN can be requested after a retry countdown.
 */
public class VerifyCodeFragment extends NFLBaseFragment {

    /**
     * Host callback: looked up when the fragment attaches and set to null on detach, so no
     * reference to a detached host is kept.
     */
    private CarrierVerifyCallBack callback;


    /**
     * Created in setupViews; verifyPin and reSendPin both call it, so they rely on the view having
     * been set up first.
     */
    private VivoVerifyPresenter presenter;

    @BindView(R.id.et_pin)
    EditText mEtPin;
    @BindView(R.id.logo)
    NLImageView mLogo;
    @BindView(R.id.plain_timer)
    NFLPlainTimer mPlainTimer;
    @BindView(R.id.bottom_desc)
    NLTextView mBottomDesc;
    @BindView(R.id.bottom_title)
    NLTextView mBottomTitle;
    @BindView(R.id.re_send_pin)
    NLTextView mResendPin;
    @BindView(R.id.verify_pin)
    NLTextView mVerifyPin;
    /**
     * Text view inside the timer widget, found by id in setupViews only so its colour can be set.
     */
    private TextView pinTimerText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout through data binding and returns its root; the annotated view fields
        // are not set at this point.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_verify_code, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = NLFragments.getCallback(this, CarrierVerifyCallBack.class);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    /**
     * Reads the logo URL from the "nl.nfl.vivo" parameter group and fills the texts. It creates
     * the presenter, focuses the PIN field and opens the keyboard, and finally hides the bottom
     * texts whose localized strings are empty.
     */
    private void setupViews() {

        String logoUrl = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "logo");
        mLogo.fetchImage(logoUrl);

        CommonUtil.setHtmlMsg(mBottomDesc, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.agree.html"));
        mBottomTitle.setLocalizationText("nl.p.vivo.broadcast");

        presenter = new VivoVerifyPresenter();

        mEtPin.setHint(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.verify.placeholder"));
        mEtPin.requestFocus();
        // Focus is requested first so the soft keyboard opens for the PIN field.
        CommonUtil.toggleSoftInput(getActivity(), true, mEtPin);

        pinTimerText = (TextView) (mPlainTimer.findViewById(R.id.plain_timer_text));
        pinTimerText.setTextColor(getResources().getColor(R.color.color_black));

        String bottomtitle = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.broadcast");
        // The texts are assigned above even when empty; visibility is settled here so an empty
        // string leaves no blank gap in the layout.
        if (TextUtils.isEmpty(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.agree.html"))) {
            mBottomDesc.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bottomtitle)) {
            mBottomTitle.setVisibility(View.GONE);
        }
    }

    public static VerifyCodeFragment newInstance() {
        return new VerifyCodeFragment();
    }

    /**
     * Auto authentication validate code.
     */
    @OnClick(R.id.verify_pin)
    public void verifyPin() {
        // Trimmed, so a PIN made only of spaces counts as empty and is refused with a toast.
        String pin = mEtPin.getText().toString().trim();

        if (TextUtils.isEmpty(pin)) {
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.pin.not.empty"));
        } else {
            // The helper is updated before any request is built, so other code that reads the
            // singleton sees this PIN and a cleared E2 value.
            SubscriptionHelper.getInstance().setE2(null);
            SubscriptionHelper.getInstance().setVivoPin(pin);
            showLoadingCircle();
            CommonUtil.toggleSoftInput(getActivity(), false, mEtPin);

            AppAuthenticationRequest request = new AppAuthenticationRequest();
            request.setPin(pin);
            request.setReceipt(SubscriptionHelper.getInstance().getVivoPhoneNum());

            // When the helper already reports a subscription, the request built above is not sent:
            // the finish action is broadcast, AccessProcessActivity is opened with true, and this
            // activity is finished.
            if (SubscriptionHelper.getInstance().hasVivoSubscription()) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_FINISH_VERIFY"));
                AccessProcessActivity.startActivity(getActivity(), true);
                getActivity().finish();
            } else {
                presenter.checkVivoAuthenticate(request, authListener);
            }
        }
    }

    /**
     * Verify authentication request listener
     */
    private BaseRequestListener<NLSAuthenticationResponse> authListener = new BaseRequestListener() {
        // The listener is declared without a type argument, so onResponse receives a plain Object
        // and casts it to the authentication response.
        @Override
        public void onResponse(Object object) {
            handleAuthResponse((NLSAuthenticationResponse) object);
        }

        @Override
        public void onError(VolleyError error) {
            // On failure only a toast is shown and the spinner hidden; the user stays on the page
            // and can submit again.
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));
            hideLoadingCircle();
        }

        @Override
        public void onNoConnectionError(String errorMessage) {
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
            hideLoadingCircle();

        }

        public void handleAuthResponse(NLSAuthenticationResponse response) {
            // The spinner is hidden before the detach check; once the fragment has no activity,
            // nothing else happens.
            hideLoadingCircle();
            if (getActivity() == null) {
                return;
            }
            // The finish action is broadcast for both outcomes, before the branch.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.garlavo.nfl.intentfilter.FILTER_ACTION_FINISH_VERIFY"));
            // A null response is handled like an unsuccessful one and leads to
            // AccessProcessActivity.
            if (response != null && response.isSuccess()) {

                showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.autodetect.success"));
                getActivity().finish();

            } else {
                AccessProcessActivity.startActivity(getActivity(), true);
                getActivity().finish();

            }
        }

    };

    /**
     * Get the vivo mobile phone number PIN.
     */
    @OnClick(R.id.re_send_pin)
    public void reSendPin() {

        // Sends the request for the stored phone number, clears the field and starts the countdown
        // at once without waiting for the response, so resend stays disabled even if the request
        // fails.
        String phoneNum = SubscriptionHelper.getInstance().getVivoPhoneNum();
        presenter.getVivoPin(phoneNum, getPinListener);
        mEtPin.setText("");
        startResendTimer();

    }


    /**
     * Get  vivo login code listener.
     */
    private GetPinPassView getPinListener = new GetPinPassView() {
        @Override
        public void onGetPinFinish(GetMisisResponse response) {
            hideLoadingCircle();
            // A null or unsuccessful response shows a toast; tracking happens only when the
            // response has a non-empty code or, failing that, a non-empty status.
            if (response == null || !response.isSuccess()) {
                showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.get.pin.failed"));
                if (null != response) {
                    String code = !TextUtils.isEmpty(response.getCode()) ? response.getCode() : response.getStatus();
                    if (!TextUtils.isEmpty(code)) {
                        CommonUtil.trackVivoError("Failed GetPin: code=" + response.getData());
                    }
                }
            }
        }

        @Override
        public void onError(Exception error) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));

        }

        @Override
        public void onNoConnectionError(String errorMessage) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));

        }
    };

    /**
     * start counDown retry timer.
     */
    private void startResendTimer() {
        // The retry interval in seconds comes from configuration; an empty value or one with
        // non-digits such as "-5" or "1.5" keeps the default of 60.
        String pinRetry = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "pinRetry");

        int retry = 60;
        if (!TextUtils.isEmpty(pinRetry) && TextUtils.isDigitsOnly(pinRetry)) {

            retry = Integer.parseInt(pinRetry);
        }
        // Start is now and end is now plus the retry seconds; with "90" the end is 90 s after the
        // start, and both are passed as epoch milliseconds.
        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        calendar.add(Calendar.SECOND, retry);
        Date endDate = calendar.getTime();
        mPlainTimer.trigger(startDate.getTime(), endDate.getTime(), timerObserver, "");
        mPlainTimer.setVisibility(View.VISIBLE);
        // The resend button stays disabled until onTimeUp enables it again.
        mResendPin.setEnabled(false);
    }

    /**
     * Timer listener.
     */
    private INLTimerObserver timerObserver = new INLTimerObserver() {
        @Override
        public void onTick(String time, String timerOwnerId) {
            // Each tick passes the formatted remaining time to the widget for display.
            mPlainTimer.updateTimer(time);
        }

        @Override
        public void onTimeUp() {
            mResendPin.setEnabled(true);
            mPlainTimer.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDestroyView() {
        // The keyboard is hidden and the timer released before super, while the view fields are
        // still set.
        CommonUtil.toggleSoftInput(getActivity(), false, mEtPin);
        mPlainTimer.release();
        super.onDestroyView();
    }

}

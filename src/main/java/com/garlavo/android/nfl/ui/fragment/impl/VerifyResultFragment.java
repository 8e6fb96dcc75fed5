/*
 * Shows the result of the PIN link step. newInstance stores a success flag in the arguments;
 * setupViews reads it and fills the title, description and button from either the success or the
 * error localization keys, with the logo taken from configuration. goAccess closes the activity,
 * and after a failure first opens CarrierVerificationActivity again. subscriptionListener, on a
 * response, hides the spinner and rebuilds the success description from the current subscription
 * name.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.ui.activity.impl.CarrierVerificationActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSSubscriptionsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * VerifyResultFragment shows the verification result of the PIN the user entered,
 * either success or failure.
 */
public class VerifyResultFragment extends NFLBaseFragment {

    @BindView(R.id.logo)
    NLImageView mLogo;
    @BindView(R.id.title)
    NLTextView mTitle;
    @BindView(R.id.verify_text_title)
    NLTextView verifyTextTitle;
    @BindView(R.id.verify_result)
    NLTextView mVerifyResult;
    @BindView(R.id.go_access)
    NLTextView mGoAccess;


    /**
     * Read from the arguments in setupViews; goAccess branches on it.
     */
    private boolean linkSuccess;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_verify_result, container, false).getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();

    }



    private void setupViews() {

        // The heading is hidden when its localized text is empty.
        if (TextUtils.isEmpty(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.broadcast"))) {

            verifyTextTitle.setVisibility(View.GONE);
        }
        // Needs arguments set, which newInstance does; a fragment made with the plain constructor
        // has no arguments here.
        linkSuccess = getArguments().getBoolean("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO_SUCCESS");
        String logoUrl = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "logo");
        mLogo.fetchImage(logoUrl);

        if (linkSuccess) {
            mTitle.setLocalizationText("nl.p.vivo.success.subtitle");
            // The success text is built from the subscription name, not from a fixed localized
            // string.
            showSuccessDescription();
            mGoAccess.setLocalizationText("nl.p.vivo.success.button.title");

        } else {
            mTitle.setLocalizationText("nl.p.vivo.error.subtitle");
            mVerifyResult.setLocalizationText("nl.p.vivo.error.description");
            mGoAccess.setLocalizationText("nl.p.vivo.error.button.title");
        }


    }


    /**
     * The flag goes into the arguments Bundle, not a field, so it survives when the system
     * recreates the fragment.
     */
    public static VerifyResultFragment newInstance(boolean linkSuccess) {
        VerifyResultFragment resultFragment = new VerifyResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO_SUCCESS", linkSuccess);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    /**
     * Closes the page; after a failed verification the carrier verification is opened again.
     */
    @OnClick(R.id.go_access)
    public void goAccess() {
        // On failure, carrier verification is restarted before this activity finishes; on success
        // the activity only finishes.
        if (!linkSuccess) {
            CarrierVerificationActivity.startActivity(getActivity());
        }
        getActivity().finish();
    }


    VolleyListener<NLSSubscriptionsResponse> subscriptionListener = new VolleyListener() {


        @Override
        public void onResponse(Object o) {
            handleSubscriptionResponse((NLSSubscriptionsResponse) o);
        }

        @Override
        public void onErrorResponse(VolleyError error) {

            // Errors that arrive after the activity is gone or finishing are ignored, so no UI is
            // touched.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            hideLoadingCircle();

        }

        public void handleSubscriptionResponse(NLSSubscriptionsResponse response) {
            // The same guard as in onErrorResponse, then the spinner is hidden and the description
            // rebuilt.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            hideLoadingCircle();
            showSuccessDescription();

        }
    };

    private void showSuccessDescription() {
        // The view field is null before binding and after unbind, so a late call does nothing.
        if (mVerifyResult != null) {

            Map<String, String> map = new HashMap<>();
            String product = SubscriptionHelper.getInstance().getSubscriptionName();
            // The subscription name is supplied under the key "package" for substitution into the
            // localized description; for example, a name of Premium fills that placeholder.
            map.put("package", product);
            mVerifyResult.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.success.description", map));

        }


    }


}

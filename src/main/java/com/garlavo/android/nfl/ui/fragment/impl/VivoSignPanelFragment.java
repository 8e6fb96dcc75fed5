/*
 * Shows a panel that starts carrier auto-detection, then an authentication check, and sends the
 * user to other screens when either step fails. newInstance stores two flags in the arguments.
 * onCreateView reads them back and picks one of two layouts. onActivityCreated then fills or hides
 * the panel and creates the presenter. A click on the start button shows a loading circle and
 * calls the presenter's AutoDetect with autoDetectListener; that listener's success path calls
 * checkVivoAuthenticate with authListener, and every callback hides the loading circle first.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.bean.GetMisisResponse;
import com.garlavo.android.nfl.bean.VivoAutoDetectResponse;
import com.garlavo.android.nfl.nlservice.AppAuthenticationRequest;
import com.garlavo.android.nfl.presenter.VivoVerifyPresenter;
import com.garlavo.android.nfl.ui.activity.impl.AccessProcessActivity;
import com.garlavo.android.nfl.ui.activity.impl.CarrierVerificationActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.passiveview.AutoDetectPassView;
import com.garlavo.android.nfl.util.CommonUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.toolkit.util.ParseUtil;

public class VivoSignPanelFragment extends NFLBaseFragment {
    @BindView(R.id.vivo_sign_panel)
    View mVivoSignPanel;

    @BindView(R.id.vivo_access_description)
    NLTextView mVivoAccessDescription;

    @BindView(R.id.vivo_get_start_button)
    NLTextView mVivoGetStart;

    @BindView(R.id.vivo_logo)
    NLImageView mVivoLogo;

    @BindView(R.id.vivo_or_view)
    View mOrView;

    @BindView(R.id.or)
    NLTextView mOR;

    /**
     * Set from the arguments in onCreateView; true picks the subscribe layout and makes the "or"
     * divider visible.
     */
    private boolean subscribe;

    /**
     * When true, updateSignPanel hides the whole panel and returns before the presenter is
     * created.
     */
    private boolean linkVivo;

    /**
     * Assigned only on the visible path of updateSignPanel and null otherwise, which is why
     * onDestroyView checks it before calling destroy.
     */
    private VivoVerifyPresenter verifyPresenter;

    /**
     * Puts both flags into the argument bundle, which the framework keeps across fragment
     * re-creation; onCreateView reads them back under the same keys.
     */
    public static VivoSignPanelFragment newInstance(boolean isSubscribe,boolean linkVivo) {
        VivoSignPanelFragment fragment=new VivoSignPanelFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("nfl.app.key.extra.KEY_EXTRA_IS_SUBSCRIBE",isSubscribe);
        bundle.putBoolean("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO",linkVivo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, both flags keep their current values, which are false on a fresh
        // instance.
        if (getArguments()!=null){
            subscribe=getArguments().getBoolean("nfl.app.key.extra.KEY_EXTRA_IS_SUBSCRIBE",false);
            linkVivo=getArguments().getBoolean("nfl.app.key.extra.KEY_EXTRA_LINK_ACCOUNT_VIVO",false);
        }
        return subscribe? inflater.inflate(R.layout.comp_vivo_getstart_panel_in_subscribe,container,false):
            inflater.inflate(R.layout.comp_vivo_getstart_panel, container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateSignPanel();
    }

    @Override
    public void onDestroyView() {
        if (verifyPresenter!=null){
            verifyPresenter.destroy();
        }
        super.onDestroyView();
    }

    private void updateSignPanel() {
        // Either an existing link or a failed qualification check hides the panel. For example,
        // linkVivo true gives GONE whatever the qualification result is.
        if(linkVivo||!SubscriptionHelper.getInstance().isQualifyingForVivo()){
            mVivoSignPanel.setVisibility(View.GONE);
            return;
        }
        mVivoSignPanel.setVisibility(View.VISIBLE);
        mVivoAccessDescription.setLocalizationText("nl.p.vivo.start.description");
        mVivoGetStart.setLocalizationText("nl.p.vivo.start.button.title");

        // The logo URL comes from the configuration parameter "logo" under "nl.nfl.vivo".
        String url = ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo","logo");
        mVivoLogo.fetchImage(url);

        mOR.setLocalizationText("nl.p.signin.or");

        if (subscribe){
            mOrView.setVisibility(View.VISIBLE);
        }else {
            mOrView.setVisibility(View.GONE);
        }
        // Created last and only when the panel is shown; doVivoAutoDetect dereferences it without
        // a null check.
        verifyPresenter=new VivoVerifyPresenter();
    }

    @OnClick(R.id.vivo_get_start_button)
    public void getStart(){
        doVivoAutoDetect();
    }

    /**
     * Reached from the button click. The loading circle stays up until one of autoDetectListener's
     * callbacks hides it.
     */
    public void doVivoAutoDetect(){
        showLoadingCircle();
        verifyPresenter.AutoDetect(autoDetectListener);
    }

    private AutoDetectPassView autoDetectListener =new AutoDetectPassView() {
        @Override
        public void onAutoDetectFinish(VivoAutoDetectResponse response) {
            hideLoadingCircle();
            if (isDebugLogEnabled()&&response!=null) {
                showToast("Autodetect "+response.toString());
            }
            // Authentication is tried only when detection succeeded and no subscription exists
            // yet. The request carries the response's E1 as its receipt and E2 unchanged.
            if (response!=null&&response.isSuccess()&&!SubscriptionHelper.getInstance().hasVivoSubscription()){
                AppAuthenticationRequest request=new AppAuthenticationRequest();
                request.setReceipt(response.getE1());
                request.setE2(response.getE2());
                verifyPresenter.checkVivoAuthenticate(request,authListener);
            }else{
                // Every other outcome, including a null response or an existing subscription, logs
                // the status when there is a response, opens carrier verification and finishes the
                // current activity.
                if (response!=null){
                    CommonUtil.trackVivoError("Failed Autodetect: code=" + response.getSTATUS());
                }
                CarrierVerificationActivity.startActivity(getActivity());
                getActivity().finish();
            }
        }

        // A detection error logs the response data when present and then takes the same
        // carrier-verification path as the fallback above.
        @Override
        public void onAutoDetectError(GetMisisResponse response) {
            hideLoadingCircle();
            if(response!=null){
                CommonUtil.trackVivoError("Failed Autodetect: code=" + response.getData());
                if (isDebugLogEnabled()) {
                    showToast("GetMisis "+response.toString());
                }
            }
            CarrierVerificationActivity.startActivity(getActivity());
            getActivity().finish();
        }

        // Generic and no-connection errors leave the user on this screen and only show a localized
        // message.
        @Override
        public void onError(Exception error) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));
        }

        @Override
        public void onNoConnectionError(String errorMsg) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
        }
    };

    /**
     * Receives the result of checkVivoAuthenticate, which onAutoDetectFinish starts.
     */
    private BaseRequestListener<NLSAuthenticationResponse> authListener = new BaseRequestListener<NLSAuthenticationResponse>() {

        @Override
        public void onResponse(NLSAuthenticationResponse nlsAuthenticationResponse) {
            hideLoadingCircle();
            // On success, shows a localized toast and closes the activity. Otherwise it opens the
            // access flow with true, first finishing the host if the host is itself an
            // AccessProcessActivity.
            if(nlsAuthenticationResponse!=null&&nlsAuthenticationResponse.isSuccess()){
                showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.vivo.autodetect.success"));
                getActivity().finish();
            }else{
                if(getActivity() instanceof AccessProcessActivity){
                    getActivity().finish();
                }
                AccessProcessActivity.startActivity(getActivity(),true);
            }
        }

        @Override
        public void onError(VolleyError error) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage"));
        }

        @Override
        public void onNoConnectionError(String defaultMessage) {
            hideLoadingCircle();
            showToast(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
        }
    };

    /**
     * Reads the "debugLog" setting under "nl.app.settings" and passes false to ParseUtil as the
     * fallback. When the result is true, both detection callbacks show the raw response in a
     * toast.
     */
    private boolean isDebugLogEnabled() {
        return ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("nl.app.settings", "debugLog"), false);
    }
}

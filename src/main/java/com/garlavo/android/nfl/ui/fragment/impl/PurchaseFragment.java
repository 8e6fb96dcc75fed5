/*
 * Hosts a web view that loads the packages page named in configuration and passes purchase
 * requests from the page's scripts to the host's callback. onAttach resolves the callback, and
 * onActivityCreated hands it to a PurchaseJsCallback bridge before starting the page. The bridge
 * therefore holds whatever callback was present at that moment.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.iap.PurchaseJsCallback;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nlwidgetkit.webview.NLWebView;
import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * 充值页面。
 */
public class PurchaseFragment extends NFLBaseFragment {

    @BindView(R.id.nfl_webview)
    NLWebView mWebView;

    private PurchaseFragment.PurchaseFragmentCallback callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This reference is cleared again in onDetach.
        callback = getFragmentCallback(PurchaseFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Builds an NFLWebViewFragment for the given url, with null for both middle arguments and the
     * flag false, rather than a PurchaseFragment.
     */
    public static NFLWebViewFragment newInstance(@NonNull String url) {
        return NFLWebViewFragment.newInstance(url, null, null, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_purchase, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebView.setControllerStatus(false);
        // The bridge is exposed to page scripts under the name JSAppFunction.
        mWebView.setJSCallback(new PurchaseJsCallback(callback), "JSAppFunction");
        mWebView.start(ConfigurationManager.NLConfigurations.getUrl("nl.service.webview.pacakges"));
    }

    /**
     * Receives the product id, price, currency code and reference id of a purchase started in the
     * page.
     */
    public interface PurchaseFragmentCallback {
        void onPurchase(String productId, String productPrice, String currencyCode, String referenceId);
    }
}

/*
 * Shows a web page in a fragment. The factory methods pack a URL, a flag for using an external
 * browser and an optional JS interface into the arguments. onActivityCreated reads these back. It
 * then either opens the URL externally and finishes the host activity, or registers the JS
 * interface and loads the URL in mWebView. mWebView must already be bound when onActivityCreated
 * runs.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nlwidgetkit.webview.NLWebView;

import java.io.Serializable;

public class NFLWebViewFragment extends NFLBaseFragment {
    //<editor-fold desc="inject view">
    @BindView(R.id.nfl_webview)
    NLWebView mWebView;
    //</editor-fold>

    //<editor-fold desc="convenient creator">
    public static NFLWebViewFragment newInstance(@NonNull String url, boolean openInExternal) {
        // Passes nulls for the callback and its name, so no JS interface is registered.
        return newInstance(url, null, null, openInExternal);
    }

    public static NFLWebViewFragment newInstance(@NonNull String url, @Nullable Serializable
            jsCallback, @Nullable String jsInterfaceName, boolean openInExternal) {
        Bundle bundle = new Bundle();
        bundle.putString("key.webview.url", url);
        bundle.putBoolean("key.webview.open.in.ext.browser", openInExternal);
        // The name is stored only together with a callback; a name given without a callback is
        // dropped.
        if (jsCallback != null) {
            bundle.putSerializable("webview.key.js.interface", jsCallback);
            bundle.putString("webview.key.js.name", jsInterfaceName);
        }
        NFLWebViewFragment fragment = new NFLWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    //</editor-fold>

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the web view stays blank.
        if (null != bundle) {
            String url = bundle.getString("key.webview.url");
            if (bundle.getBoolean("key.webview.open.in.ext.browser")) {
                mWebView.openExtBrowser(url);
                // The host activity closes after handing off the URL, so this page is never shown.
                getActivity().finish();
            } else {
                Serializable jsCallback = bundle.getSerializable("webview.key.js.interface");
                String jsInterfaceName = bundle.getString("webview.key.js.name");
                // Both parts are required. A callback with an empty name skips registration, but
                // the page still loads.
                if (null != jsCallback && !TextUtils.isEmpty(jsInterfaceName)) {
                    mWebView.setJSCallback(jsCallback, jsInterfaceName);
                }
                mWebView.start(url);
            }
        }
    }
}

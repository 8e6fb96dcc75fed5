/*
 * Shows a web page in a fragment, taking the URL, the title and the open-in-external-browser flag
 * from intent extras under the public keys. The title becomes the page title and the page_detail
 * tracking value.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.impl.NFLWebViewFragment;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;

@PageTracking(category = "more", pageName = "more")
public class CommonWebViewActivity extends NFLBaseActivity {
    /**
     * These keys are shared by the starters and onActivityCreated, so both sides must use the same
     * constants.
     */
    public static final String KEY_WEBVIEW_URL = "key.webview.url";
    public static final String KEY_WEBVIEW_TITLE = "key.webview.title";
    public static final String KEY_WEBVIEW_OPEN_IN_EXT_BROWSER = "key.webview.open.in.ext.browser";
    /**
     * Kept after the fragment is shown so tracking can report it.
     */
    private String pageTitle;

    public static void startThisActivity(@NonNull Activity source,
                                         @NonNull String url,
                                         String title) {
        // The short form passes false for the external browser flag.
        startThisActivity(source, url, title, false);
    }

    public static void startThisActivity(@NonNull Activity source,
                                         @NonNull String url,
                                         String title, boolean isUrlOpenInExtBrowser) {
        Intent newIntent = new Intent();
        newIntent.putExtra(KEY_WEBVIEW_URL, url);
        newIntent.putExtra(KEY_WEBVIEW_TITLE, title);
        newIntent.putExtra(KEY_WEBVIEW_OPEN_IN_EXT_BROWSER, isUrlOpenInExtBrowser);
        newIntent.setClass(source, CommonWebViewActivity.class);
        source.startActivity(newIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent nothing is shown and pageTitle stays null.
        if (intent != null) {
            String url = intent.getStringExtra(KEY_WEBVIEW_URL);
            pageTitle = intent.getStringExtra(KEY_WEBVIEW_TITLE);
            // A missing flag reads as false, matching the short starter.
            showPrimaryFragment(NFLWebViewFragment.newInstance(url,
                    intent.getBooleanExtra(KEY_WEBVIEW_OPEN_IN_EXT_BROWSER, false)),
                    pageTitle);
        }
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        // A new map is built on each call, so tracking reflects the current favorites; page_detail
        // is null when no title was passed.
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        params.put("page_detail", pageTitle);
        params.put("favorites_list",
                PersonalManager.getDefault().getFavoriteStringForTracking());
        return params;
    }
}

/*
 * Combines a WebView, a centered loading progress bar and an NLWebViewController button bar in one
 * layout. Construction inflates the layout and takes the active color and the controller flag from
 * XML attributes or from the theme. onFinishInflate then binds the children and configures the
 * WebView, in that order, because the client it installs copies references to the bound children.
 * The NLWebViewClient reports load start, finish and errors to the progress bar and the
 * controller, and the controller's button presses come back through the callback methods here.
 */
package com.garlavo.android.nlwidgetkit.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.progressbar.NLProgressBar;

public class NLWebView extends RelativeLayout implements NLWebViewController.OnControllerActionedCallback {

    private WebView webView;
    private NLWebViewController controller;
    private NLProgressBar loadingView;

    // View Setting.
    private int activeColor;
    /**
     * Defaults to showing the controller when no attribute says otherwise.
     */
    private boolean controllerEnabled = true;
    /**
     * Set only by start(String). The no-argument openExtBrowser opens this value, not the page
     * reached by later navigation.
     */
    private String url;

    public NLWebView(Context context) {
        super(context);
        init(null);
    }

    public NLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are bound only here, so the getters return null until onFinishInflate runs.
        // configureWebView must come after bindViews because the default client reads the children
        // through those getters.
        bindViews();
        configureWebView();
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.comp_webview, this);
        // Runs after inflate so the attributes are read before onFinishInflate applies activeColor
        // to the children.
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            getThemeAttribute();
        } else {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NLWebView, 0, 0);
            if (a.hasValue(R.styleable.NLWebView_hasController)) {
                controllerEnabled = a.getBoolean(R.styleable.NLWebView_hasController, true);
            }

            // Look for custom colors.
            if (a.hasValue(R.styleable.NLWebView_controllerActiveColor)) {
                activeColor = a.getColor(R.styleable.NLWebView_controllerActiveColor, -1);

                // Fall back to the theme color if no color was resolved.
                if (activeColor != a.getColor(R.styleable.NLWebView_controllerActiveColor, 0)) {
                    getThemeAttribute();
                }
            } else {
                getThemeAttribute();
            }
            a.recycle();
        }
    }

    private void getThemeAttribute() {
        // With null attributes, colorPrimary is read from the context's theme alone, and getColor
        // yields 0 when the theme does not define it.
        TypedArray a = getContext().obtainStyledAttributes(null, new int[]{R.attr.colorPrimary});
        try {
            activeColor = a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Binds the inflated child views and applies the active color to them.
     */
    private void bindViews() {
        loadingView = (NLProgressBar) findViewById(R.id.nl_browser_loading_center);
        loadingView.setColor(activeColor);
        webView = (WebView) findViewById(R.id.nl_inner_webview);
        controller = (NLWebViewController) findViewById(R.id.nl_webview_controller);
        controller.setVisibility(controllerEnabled ? VISIBLE : GONE);
        // Registers this view as the controller's click callback, so the bar's buttons reach
        // onBackRequested and the other handlers below.
        controller.syncWithWebView(activeColor, this);
    }

    public WebView getRealWebView() {
        return webView;
    }

    public NLWebViewController getController() {
        return controller;
    }

    public NLProgressBar getLoadingView() {
        return loadingView;
    }

    public boolean hasController() {
        return controllerEnabled;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setMixedContentMode exists only from Lollipop on, so older versions keep their
                // platform default for mixed content.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(obtainWebViewClient());
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setHorizontalScrollbarOverlay(true);
        }
    }

    /**
     * Subclasses may return another client. The default one takes its references from this view's
     * getters, which bindViews has filled by the time configureWebView calls this.
     */
    protected WebViewClient obtainWebViewClient() {
        return new NLWebViewClient(this);
    }


    /**
     * The object is exposed to page JavaScript under the given name.
     */
    @SuppressLint("JavascriptInterface")
    public void setJSCallback(Object object, String name) {
        // Requires onFinishInflate to have bound the WebView first.
        webView.addJavascriptInterface(object, name);
    }

    public void setControllerStatus(boolean enabled) {
        // onStopRequested reads this flag, while NLWebViewClient keeps the value it copied when it
        // was created.
        controllerEnabled = enabled;
        controller.setVisibility(enabled ? VISIBLE : GONE);
    }


    public void start(String url) {
        // Null or empty urls are ignored and leave the stored url unchanged.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            webView.loadUrl(this.url);
        }
    }

    public void destroy() {
        if (webView != null) {
            // Loads a blank page first so the current page stops before the WebView is released.
            // The instance cannot be used after destroy.
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    public void openExtBrowser() {
        openExtBrowser(url);
    }

    public void openExtBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                // Null or empty urls never reach this point, and a url that no app handles leaves
                // the screen unchanged.
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can handle this url.
            }
        }
    }

    @Override
    public void onBackRequested() {
        webView.goBack();
    }

    @Override
    public void onForwardRequested() {
        webView.goForward();
    }

    @Override
    public void onRefreshRequested() {
        webView.reload();
    }

    @Override
    public void onStopRequested() {
        webView.stopLoading();
        // Updates the views directly, the same way the client's updateWebView(false) does.
        loadingView.setVisibility(GONE);
        if (controllerEnabled) {
            controller.setWebViewState(false, webView.canGoBack(), webView.canGoForward());
        }
    }

    @Override
    public void onExtBrowserRequested() {
        openExtBrowser();
    }

    public static class NLWebViewClient extends WebViewClient {

        /**
         * These references are copied once from the NLWebView at construction, so later changes on
         * the NLWebView, such as setControllerStatus, are not seen here.
         */
        private NLWebView nlWebView;
        private WebView webView;
        private NLWebViewController controller;
        private NLProgressBar loadingCenter;
        private boolean hasController;

        public NLWebViewClient(@NonNull NLWebView nlWebView) {
            this.nlWebView = nlWebView;
            this.webView = nlWebView.getRealWebView();
            this.controller = nlWebView.getController();
            this.loadingCenter = nlWebView.getLoadingView();
            this.hasController = nlWebView.hasController();
        }

        private void updateWebView(boolean isLoading) {
            // Update the center loading view.
            loadingCenter.setVisibility(isLoading ? VISIBLE : GONE);
            if (hasController) {
                controller.setWebViewState(isLoading, webView.canGoBack(), webView.canGoForward());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // Links rewritten by the script in onPageFinished arrive as newtab: followed by
                // the original href. The 7-character prefix is cut off, so newtab:X opens X
                // outside the app.
                if (url.startsWith("newtab:")) {
                    String href = url.substring(7, url.length());
                    nlWebView.openExtBrowser(href);
                } else if (url.startsWith("mailto:")) {
                    // mailto links go to whichever app handles ACTION_VIEW for them.
                    nlWebView.openExtBrowser(url);
                } else {
                    view.loadUrl(url);
                }
            }

            // Returning true for every url stops the WebView from loading it by itself. Ordinary
            // urls are loaded through view.loadUrl above, and empty urls are dropped.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Shows the center progress bar and, if the controller is enabled, puts the controller
            // into its loading state.
            updateWebView(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            updateWebView(false);
            view.setVisibility(VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            updateWebView(false);
            view.setVisibility(VISIBLE);
            // Runs after every finished load. The script makes each link whose target is _blank
            // open in the same frame with a newtab: href, so a click on it reaches
            // shouldOverrideUrlLoading and is sent to the external browser.
            view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.setAttribute('href','newtab:'+link.href);}}}");
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

}

/*
 * Builds the browser control bar: back, forward, refresh, stop and external-browser buttons plus a
 * bottom progress bar. All of them are inflated from one layout in the constructor and bound in
 * onFinishInflate. NLWebView then calls syncWithWebView, which stores the action callback and
 * tints every icon with its active color. As pages load, NLWebView calls setWebViewState so the
 * buttons match the WebView's state, and clicks are routed by view id to the callback.
 */
package com.garlavo.android.nlwidgetkit.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlavo.android.nlwidgetkit.R;
import com.garlavo.android.nlwidgetkit.helper.TintHelper;
import com.garlavo.android.nlwidgetkit.progressbar.NLProgressBar;

public class NLWebViewController extends LinearLayout implements View.OnClickListener {

    /**
     * Null until syncWithWebView runs, and onClick ignores presses while it is null.
     */
    private OnControllerActionedCallback callback;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView stopButton;
    private ImageView externalBrowserButton;
    private NLProgressBar bottomLoadingView;

    public NLWebViewController(Context context) {
        super(context);
        inflateLayout();
    }

    public NLWebViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public NLWebViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NLWebViewController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    private void inflateLayout() {
        // Attaches the layout's children directly to this LinearLayout, so findViewById in
        // onFinishInflate can reach them.
        inflate(getContext(), R.layout.comp_webview_controller, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = (ImageView) findViewById(R.id.nl_webview_back_btn);
        backButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.nl_webview_forward_btn);
        forwardButton.setOnClickListener(this);
        refreshButton = (ImageView) findViewById(R.id.nl_webview_refresh_btn);
        refreshButton.setOnClickListener(this);
        stopButton = (ImageView) findViewById(R.id.nl_webview_stop_btn);
        stopButton.setOnClickListener(this);
        externalBrowserButton = (ImageView) findViewById(R.id.nl_webview_external_browser_btn);
        externalBrowserButton.setOnClickListener(this);
        bottomLoadingView = (NLProgressBar) findViewById(R.id.nl_webview_browser_loading_bottom);
    }

    /**
     * Must run after onFinishInflate, since it uses the bound button and progress views.
     */
    public void syncWithWebView(int controllerActiveColor, OnControllerActionedCallback callback) {
        this.callback = callback;
        bottomLoadingView.setColor(controllerActiveColor);
        backButton.setImageDrawable(createTintedDrawable(R.drawable.icon_webview_back, controllerActiveColor));
        forwardButton.setImageDrawable(createTintedDrawable(R.drawable.icon_webview_forward, controllerActiveColor));
        refreshButton.setImageDrawable(createTintedDrawable(R.drawable.icon_webview_refresh, controllerActiveColor));
        stopButton.setImageDrawable(createTintedDrawable(R.drawable.icon_webview_stop, controllerActiveColor));
        externalBrowserButton.setImageDrawable(createTintedDrawable(R.drawable.icon_webview_external, controllerActiveColor));
    }

    public void setWebViewState(boolean mIsLoading, boolean canGoBack, boolean canGoForward) {
        // While loading, the progress bar is shown, stop is enabled, and refresh is hidden and
        // disabled. Otherwise the progress bar turns INVISIBLE and keeps its space, stop is
        // disabled and refresh reappears. Back and forward follow the WebView's history, and
        // disabled buttons show the grey tint from createTintStateList.
        bottomLoadingView.setVisibility(mIsLoading ? VISIBLE : INVISIBLE);
        stopButton.setEnabled(mIsLoading);
        refreshButton.setVisibility(mIsLoading ? GONE : VISIBLE);
        refreshButton.setEnabled(!mIsLoading);
        backButton.setEnabled(canGoBack);
        forwardButton.setEnabled(canGoForward);
    }

    public void setExtBrowserEnabled(boolean enabled) {
        // Uses GONE, so a hidden button takes no space in the bar.
        externalBrowserButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    private ColorStateList createTintStateList(int activeColor) {
        // ColorStateList uses the first entry whose states match the view, so the disabled and
        // pressed entries come before the final entry, which gives activeColor in every other
        // state.
        int[][] states = new int[][]{
                TintHelper.DISABLED_STATE_SET,
                TintHelper.PRESSED_STATE_SET,
                TintHelper.EMPTY_STATE_SET
        };
        // Colors pair with states by index: grey when disabled or pressed, activeColor otherwise.
        int[] colors = new int[]{
                ContextCompat.getColor(getContext(), R.color.color_grey),
                ContextCompat.getColor(getContext(), R.color.color_grey),
                activeColor
        };
        return new ColorStateList(states, colors);
    }

    private Drawable createTintedDrawable(int srcId, int colorActive) {
        // Each call loads the drawable by id and builds a new state list for it.
        return TintHelper.tintDrawable(ContextCompat.getDrawable(getContext(), srcId), createTintStateList(colorActive));
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            int id = v.getId();
            // The if chain compares ids one by one, and an id not listed here does nothing.
            if (id == R.id.nl_webview_back_btn) {
                callback.onBackRequested();
            } else if (id == R.id.nl_webview_forward_btn) {
                callback.onForwardRequested();
            } else if (id == R.id.nl_webview_refresh_btn) {
                callback.onRefreshRequested();
            } else if (id == R.id.nl_webview_stop_btn) {
                callback.onStopRequested();
            } else if (id == R.id.nl_webview_external_browser_btn) {
                callback.onExtBrowserRequested();
            }
        }
    }

    /**
     * Implemented by NLWebView, which maps each request onto the WebView: goBack, goForward,
     * reload, stopLoading, or opening its url in an external app.
     */
    public interface OnControllerActionedCallback {

        void onBackRequested();

        void onForwardRequested();

        void onRefreshRequested();

        void onStopRequested();

        void onExtBrowserRequested();
    }
}

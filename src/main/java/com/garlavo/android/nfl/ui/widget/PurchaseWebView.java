/*
 * Declares a distinct web view type whose four constructors pass their arguments unchanged to
 * NLWebView; no other behaviour is added.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.android.nlwidgetkit.webview.NLWebView;

public class PurchaseWebView extends NLWebView {
    public PurchaseWebView(Context context) {
        super(context);
    }

    public PurchaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PurchaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Under the standard View constructor contract, defStyleRes is the style resource used when
     * defStyleAttr supplies no style.
     */
    public PurchaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

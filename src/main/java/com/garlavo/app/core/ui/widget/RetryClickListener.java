/*
 * Forwards a view click to its OnRetryListener, and does nothing when none is set.
 */
package com.garlavo.app.core.ui.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    LoadingViewHelper.OnRetryListener listener;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRetry();
        }
    }
}

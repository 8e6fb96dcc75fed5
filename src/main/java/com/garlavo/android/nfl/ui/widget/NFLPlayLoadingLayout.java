/*
 * Frame layout for player loading that shows a progress indicator or a localized message from
 * nfl_play_loading, or hides itself. It differs from the plain loading layout by being clickable,
 * so it consumes touches while visible.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class NFLPlayLoadingLayout extends FrameLayout {

    private NLTextView errorMessage;
    private View loadingBar;


    public NFLPlayLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating here makes the children available to onFinishInflate.
        inflate(context, R.layout.nfl_play_loading, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingBar = findViewById(R.id.loadingbar);
        errorMessage = (NLTextView) findViewById(R.id.error_msg);
        // Setting even a null click listener makes the view clickable, so taps on this layout are
        // consumed rather than passed to views underneath.
        setOnClickListener(null);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        // Only the indicator is shown, while the message is hidden.
        errorMessage.setVisibility(GONE);
    }

    public void showMessage(String stringKey) {
        setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        errorMessage.setVisibility(VISIBLE);
        // stringKey is resolved through NLTextView's localization, not shown as-is.
        errorMessage.setLocalizationText(stringKey);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

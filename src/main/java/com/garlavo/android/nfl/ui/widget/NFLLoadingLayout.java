/*
 * Frame layout that shows either a progress indicator or a localized message from the nfl_loading
 * layout, or hides itself entirely. Callers switch between these states with showLoading,
 * showMessage and hide.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class NFLLoadingLayout extends FrameLayout {
    private NLTextView errorMessage;
    private View loadingBar;

    public NFLLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating in the constructor means the children exist before onFinishInflate looks them
        // up.
        inflate(context, R.layout.nfl_loading, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingBar = findViewById(R.id.loadingbar);
        errorMessage = (NLTextView) findViewById(R.id.error_msg);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingBar.setVisibility(VISIBLE);
        // The layout and the indicator become visible and the message is hidden, so only one of
        // the two ever shows.
        errorMessage.setVisibility(GONE);
    }

    public void showMessage(String stringKey) {
        setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        errorMessage.setVisibility(VISIBLE);
        // stringKey is a localization key resolved by NLTextView, not the text that is displayed.
        errorMessage.setLocalizationText(stringKey);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

/*
 * Score text view that hides its value behind the text helper's score switch. setScore keeps the
 * real score in mStoredScore, and NLTextView.onScoreAccessChanged shows that stored value again
 * when the switch turns back on.
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garlavo.app.core.application.manager.NLTextManager;

public class NLScoreTextView extends NLTextView {

    public NLScoreTextView(Context context) {
        super(context);
    }

    public NLScoreTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NLScoreTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered as score observer only while attached; detach removes it before super's
        // cleanup.
        NLTextManager.getInstance().getTextHelper().addScoreObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NLTextManager.getInstance().getTextHelper().removeScoreObserver(this);
        super.onDetachedFromWindow();
    }

    public void setScore(@NonNull String score) {
        mStoredScore = score;
        // While scores are off the view shows "-" but still keeps the real score for later.
        if (NLTextManager.getInstance().getTextHelper().isScoreOn()) {
            setText(mStoredScore);
        } else {
            setText(s_SCORE_OFF_CONTENT);
        }
    }
}

/*
 * Base text view that, while attached, re-resolves a localization key through NLLocalization
 * whenever the text helper signals a language change. It also carries the shared score state used
 * by the score subclass and an empty local-time hook that NLLocalTimeTextView overrides.
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class NLTextView extends AppCompatTextView implements INLTextView {

    public final static String s_SCORE_OFF_CONTENT = "-";

    /**
     * Null or empty when the text was not set through setLocalizationText; localization changes
     * then leave the text alone.
     */
    private String localizationKey;
    protected String mStoredScore;

    public NLTextView(Context context) {
        super(context);
    }

    public NLTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NLTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NLTextManager.getInstance().getTextHelper().addLocalizationObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        NLTextManager.getInstance().getTextHelper().removeLocalizationObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLocalizationChanged() {
        if (!TextUtils.isEmpty(localizationKey)) {
            setText(ConfigurationManager.NLConfigurations.NLLocalization.getString(localizationKey));
        }
    }

    @Override
    public void onScoreAccessChanged(boolean isScoreOn) {
        // Shows mStoredScore, which only setScore in the score subclass fills, or "-" when scores
        // are off.
        if (isScoreOn) {
            setText(mStoredScore);
        } else {
            setText(s_SCORE_OFF_CONTENT);
        }
    }

    @Override
    public void onLocalTimeChanged(boolean isLocalTime) {
        //sub class will override this
    }

    public void setLocalizationText(String key) {
        localizationKey = key;
        // The key is stored first so a later language change re-resolves it; an empty or null key
        // clears the text.
        setText(TextUtils.isEmpty(key) ? "" : ConfigurationManager.NLConfigurations.NLLocalization.getString(key));
    }
}

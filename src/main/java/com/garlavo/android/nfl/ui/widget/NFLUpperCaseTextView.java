/*
 * Shows localized text in upper case. setLocalizationText stores a key and displays its looked-up
 * string, and onLocalizationChanged resolves the stored key again so the text follows a change of
 * language.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.Locale;

public class NFLUpperCaseTextView extends NLTextView {

    private String localizationKey;

    public NFLUpperCaseTextView(Context context) {
        super(context);
    }

    public NFLUpperCaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NFLUpperCaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLocalizationChanged() {
        // Skipped when no key was stored, so text set directly through setText is left alone.
        if (!TextUtils.isEmpty(localizationKey)) {
            setText(getLocalization(localizationKey));
        }
    }

    @Override
    public void setLocalizationText(String localizationKey) {
        this.localizationKey = localizationKey;
        setText(getLocalization(this.localizationKey));
    }

    protected String getLocalization(String localizationKey) {
        try {
            // Locale.US keeps upper-casing independent of the device locale. Calling toUpperCase
            // on a null lookup result throws NullPointerException, which falls back to showing the
            // raw key.
            return ConfigurationManager.NLConfigurations.NLLocalization.getString(localizationKey).toUpperCase(Locale.US);
        } catch (NullPointerException e) {
            return localizationKey;
        }
    }
}

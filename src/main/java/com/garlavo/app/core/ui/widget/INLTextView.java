package com.garlavo.app.core.ui.widget;

/**
 * An observer of NLTextHelper: told when the localization, the score access or the local-time
 * setting changes.
 */
public interface INLTextView {
    void onLocalizationChanged();
    void onScoreAccessChanged(boolean isScoreOn);
    void onLocalTimeChanged(boolean isLocalTime);
}

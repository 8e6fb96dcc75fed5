package com.garlavo.media.core;

/**
 * Shows the subtitle text that is due; called on the main thread.
 */
public interface SubtitleRender {

    void showSubtitle(CharSequence text);

    void clearSubtitle();
}

/*
 * Displays subtitle text over the video and starts hidden; showSubtitle treats null or empty text
 * as a clear, so the view is visible only while it holds text.
 */
package com.garlavo.media.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Subtitle text drawn at the bottom centre of the video, white on a dark shadow; hidden while no
 * subtitle is due.
 */
public class SubtitleRenderView extends TextView implements SubtitleRender {

    public SubtitleRenderView(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setShadowLayer(4f, 0f, 0f, Color.BLACK);
        // Converts 16 dp to pixels for this display, e.g. 32 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    @Override
    public void showSubtitle(CharSequence text) {
        // Empty text goes through clearSubtitle so that no padded, empty view stays visible.
        if (text == null || text.length() == 0) {
            clearSubtitle();
        } else {
            setText(text);
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void clearSubtitle() {
        setText(null);
        setVisibility(GONE);
    }
}

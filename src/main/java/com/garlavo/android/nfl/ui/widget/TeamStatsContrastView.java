/*
 * A contrast progress bar that sets a 3-unit divider in a transparent colour. Each of its four
 * constructors calls initPaths after the superclass constructor, so the divider takes up space but
 * draws nothing visible.
 */
package com.garlavo.android.nfl.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar;

public class TeamStatsContrastView extends NLContrastProgressBar {

    public TeamStatsContrastView(Context context) {
        super(context);
        initPaths();
    }

    public TeamStatsContrastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaths();
    }

    public TeamStatsContrastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaths();
    }

    public TeamStatsContrastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaths();
    }

    /**
     * Runs last in every constructor, so these two values replace any divider width or colour set
     * during superclass construction.
     */
    private void initPaths() {
        setDividerWidth(3.0F);
        setDividerColor(getContext().getResources().getColor(android.R.color.transparent));
    }
}

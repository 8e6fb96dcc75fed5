/*
 * Switches a drawable between an on look and an off look. A TransitionDrawable is animated forward
 * or reset, any other drawable gets one of two levels, and a null drawable is ignored.
 */
package com.garlavo.engine.ui.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public final class NLDrawables {

    /**
     * These levels apply only to non-transition drawables, so a level-list must map 1 to on and 2
     * to off.
     */
    public static final int TOGGLE_LEVEL_OFF = 2;
    public static final int TOGGLE_LEVEL_ON = 1;

    private NLDrawables() {
    }


    public static void toggle(Drawable drawable, boolean on) {
        toggle(drawable, on, 250);
    }

    public static void toggle(Drawable drawable, boolean on, int duration) {
        if (drawable != null) {
            if (drawable instanceof TransitionDrawable) {
                TransitionDrawable tDrawable = (TransitionDrawable) drawable;
                if (on) {
                    tDrawable.startTransition(duration);
                } else {
                    tDrawable.resetTransition();
                }
            } else {
                if (on) {
                    drawable.setLevel(TOGGLE_LEVEL_ON);
                } else {
                    drawable.setLevel(TOGGLE_LEVEL_OFF);
                }
            }
        }
    }

}

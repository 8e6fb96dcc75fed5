package com.garlavo.media.control.impl;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints drawables of the player widgets with a colour state list. The media library depends on no
 * other widget library, so it carries its own helper.
 */
final class TintHelper {

    static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
    /**
     * Matches every state, so it must come last in a state list.
     */
    static final int[] DEFAULT_STATE_SET = new int[]{};

    private TintHelper() {
    }

    /**
     * Returns a tinted wrapper of a mutated copy, so drawables sharing the same constant state
     * keep their own colours.
     */
    static Drawable tintDrawable(Drawable drawable, ColorStateList tint) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }
}

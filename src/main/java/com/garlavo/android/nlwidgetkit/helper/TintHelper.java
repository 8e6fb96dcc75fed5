/*
 * Tints drawables through the support library so they follow a color state list, and holds three
 * state arrays: empty, not enabled (a negative attribute means the state is absent) and pressed.
 */
package com.garlavo.android.nlwidgetkit.helper;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Helps to tint a drawable with a color state list through {@link DrawableCompat}.
 */
public class TintHelper {
    public static final int[] EMPTY_STATE_SET = new int[]{};
    public static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
    public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};


    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
	    // mutate() keeps the tint from spreading to other drawables that share this one's state;
	    // callers must use the returned drawable, since wrapping may produce a new object.
	    Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
	    DrawableCompat.setTintList(wrappedDrawable, colorStateList);
	    return wrappedDrawable;
    }

}

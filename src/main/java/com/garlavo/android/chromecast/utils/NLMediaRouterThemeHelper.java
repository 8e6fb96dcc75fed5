/*
 * Resolves theme attributes for the media-router UI. It wraps a context in the light or dark
 * MediaRouter theme, turns theme attributes into resource IDs and drawables, and colours dialog
 * backgrounds and title text based on isLightTheme.
 */
package com.garlavo.android.chromecast.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.chromecast.R;

@SuppressWarnings("unused")
public class NLMediaRouterThemeHelper {

    private NLMediaRouterThemeHelper() {
    }
    /**
     * A light base with isDarkTheme set is first wrapped in Theme_AppCompat and then in the dark
     * MediaRouter theme. A dark base always gets the dark MediaRouter theme, even when isDarkTheme
     * is false.
     */
    public static Context createThemedContext(Context context, boolean isDarkTheme) {
        boolean isLightTheme = NLMediaRouterThemeHelper.isLightTheme(context);
        if (isLightTheme && isDarkTheme) {
            isLightTheme = false;
            context = new ContextThemeWrapper(context, R.style.Theme_AppCompat);
        }

        return new ContextThemeWrapper(context, isLightTheme
                ? R.style.Theme_MediaRouter_Light
                : R.style.Theme_MediaRouter);
    }

    public static int getThemeResource(Context context, int resid) {
        int theme = 0;

        final TypedValue value = new TypedValue();
        // resolveAttribute follows references (true), so the returned ID is the final resource. An
        // attribute that does not resolve leaves the result at 0.
        if (context.getTheme().resolveAttribute(resid, value, true)) {
            theme = value.resourceId;
        }

        return theme;
    }

    public static Drawable getThemeDrawable(Context context, int resid) {
        final int theme = NLMediaRouterThemeHelper
                .getThemeResource(context, resid);

        // An attribute that does not resolve (ID 0) gives null instead of a resource lookup.
        return theme == 0 ? null : context.getResources().getDrawable(theme);
    }

    public static boolean isLightTheme(Context context) {
        final TypedValue value = new TypedValue();

        // Counts as light only when the attribute resolves and its data is non-zero, so a theme
        // without isLightTheme is treated as dark.
        return context.getTheme().resolveAttribute(R.attr.isLightTheme,
                value, true) && value.data != 0;
    }
    public static void setCustomControlsBackgroundColor(Context context, final View select) {
        if (context == null || select == null) {
            return;
        }

        int color = isLightTheme(context)
                ? context.getResources().getColor(R.color.cast_dialog_bg)
                : context.getResources().getColor(R.color.cast_dialog_bg_dark);
        select.setBackgroundColor(color);
        // The applied colour int is also stored as the view's tag, replacing any earlier tag.
        select.setTag(color);
    }

    public static void setTitleViewColor(Context context, TextView deviceName) {
        if (deviceName == null) {
            return;
        }
        // Light themes get black title text, and all others get white.
        if (isLightTheme(context)) {
            deviceName.setTextColor(Color.BLACK);
        } else {
            deviceName.setTextColor(Color.WHITE);
        }
    }
}

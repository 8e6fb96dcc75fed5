/*
 * Wraps View's system UI visibility calls so they can be made on any SDK level. From Jelly Bean
 * the calls reach the view, skipping null views. Before Jelly Bean they do nothing, visibility
 * reads as 0 and isSystemUiSupported is false. The flag constants mirror View's SYSTEM_UI_FLAG
 * values, and the generate methods combine them into show and hide masks for normal and
 * full-screen modes, which isSystemUIShown can read back.
 */
package com.garlavo.media.control.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@SuppressWarnings("unused")
public class SystemUiCompat {

    private SystemUiCompat() {

    }

    interface SystemUiCompatImpl {

        boolean isSystemUiSupported();

        int getSystemUiVisibility(View view);

        void setFitsSystemWindows(View view, boolean fitSystemWindows);

        void setSystemUiVisibility(View view, int visibility);

        void setOnSystemUiVisibilityChangeListener(View view, SystemUiCompat.OnSystemUiVisibilityChangeListenerCompat l);
    }

    static class BaseSystemUiCompatImpl implements SystemUiCompatImpl {

        @Override
        public boolean isSystemUiSupported() {
            return false;
        }

        @Override
        public int getSystemUiVisibility(View view) {
            return 0;
        }

        @Override
        public void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        }

        @Override
        public void setSystemUiVisibility(View view, int visibility) {
        }

        @Override
        public void setOnSystemUiVisibilityChangeListener(View view, SystemUiCompat.OnSystemUiVisibilityChangeListenerCompat l) {
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class JBSystemUiCompatImpl implements SystemUiCompatImpl {

        @Override
        public boolean isSystemUiSupported() {
            return true;
        }

        @Override
        public int getSystemUiVisibility(View view) {
            // A null view reads as 0, the same as fully visible.
            return view != null ? view.getSystemUiVisibility() : 0;
        }

        @Override
        public void setFitsSystemWindows(View view, boolean fitSystemWindows) {
            if (view != null) {
                view.setFitsSystemWindows(fitSystemWindows);
            }
        }

        @Override
        public void setSystemUiVisibility(View view, int visibility) {
            if (view != null) {
                view.setSystemUiVisibility(visibility);
            }
        }

        @Override
        public void setOnSystemUiVisibilityChangeListener(View view, final SystemUiCompat.OnSystemUiVisibilityChangeListenerCompat listener) {
            if (view != null) {
                view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if(listener != null) {
                            listener.onSystemUiVisibilityChange(visibility);
                        }
                    }
                });
            }
        }
    }

    static SystemUiCompatImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JBSystemUiCompatImpl();
        } else {
            impl = new BaseSystemUiCompatImpl();
        }
    }

    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_VISIBLE = 0;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_FULLSCREEN = 4;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 256;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 512;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 1024;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_IMMERSIVE = 2048;
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 4096;

    public static boolean isSystemUiSupported() {
        return impl.isSystemUiSupported();
    }

    public static int getSystemUiVisibility(View view) {
        return impl.getSystemUiVisibility(view);
    }

    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        impl.setFitsSystemWindows(view, fitSystemWindows);
    }


    public static void setSystemUiVisibility(View view, int visibility) {
        impl.setSystemUiVisibility(view, visibility);
    }

    public static void setOnSystemUiVisibilityChangeListener(View view, SystemUiCompat.OnSystemUiVisibilityChangeListenerCompat l) {
        impl.setOnSystemUiVisibilityChangeListener(view, l);
    }

    /**
     * Reports shown only when none of the hide navigation, low profile and fullscreen bits are
     * set; layout and immersive bits are ignored. For example 2048|1024 = 3072 masks to 0 and
     * counts as shown, while 4 masks to 4 and counts as hidden.
     */
    public static boolean isSystemUIShown(final int systemVisibility) {
        return (systemVisibility & (SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_FULLSCREEN)) == SYSTEM_UI_FLAG_VISIBLE;
    }

    /**
     * Computed at class initialisation. The flag constants are compile-time constants, so they are
     * ready before these masks are built. SYSTEM_UI_SHOW is 0 and SYSTEM_UI_HIDE is 2048.
     */
    public static final int SYSTEM_UI_SHOW = generateShowFlags(false);
    public static final int SYSTEM_UI_HIDE = generateHideFlags(false);

    /**
     * SYSTEM_UI_SHOW_FULL_SCREEN is 1024|512 = 1536, and SYSTEM_UI_HIDE_FULL_SCREEN is
     * 2048|4|1024|2|512 = 3590.
     */
    public static final int SYSTEM_UI_SHOW_FULL_SCREEN = generateShowFlags(true);
    public static final int SYSTEM_UI_HIDE_FULL_SCREEN = generateHideFlags(true);

    /**
     * The single flag sets both full-screen and hide-navigation.
     */
    public static int generateShowFlags(boolean fullScreen) {
        return generateShowFlags(fullScreen, fullScreen);
    }

    /**
     * Show masks carry only layout bits and never hiding bits. fullScreen adds 1024 and
     * hideNavigation adds 512, giving 0, 512, 1024 or 1536.
     */
    public static int generateShowFlags(boolean fullScreen, boolean hideNavigation) {
        int flag = 0;
        if (fullScreen) {
            flag = flag | SystemUiCompat.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (hideNavigation) {
            flag = flag | SystemUiCompat.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return flag;
    }

    public static int generateHideFlags(boolean fullScreen) {
        return generateHideFlags(fullScreen, fullScreen);
    }

    /**
     * Every hide mask starts from IMMERSIVE (2048). fullScreen adds FULLSCREEN and
     * LAYOUT_FULLSCREEN (4|1024), and hideNavigation adds HIDE_NAVIGATION and
     * LAYOUT_HIDE_NAVIGATION (2|512). With both false the result is 2048, which isSystemUIShown
     * still reports as shown.
     */
    public static int generateHideFlags(boolean fullScreen, boolean hideNavigation) {
        int flag = SystemUiCompat.SYSTEM_UI_FLAG_IMMERSIVE;
        if (fullScreen) {
            flag = flag | SystemUiCompat.SYSTEM_UI_FLAG_FULLSCREEN
                    | SystemUiCompat.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        if (hideNavigation) {
            flag = flag | SystemUiCompat.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | SystemUiCompat.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        return flag;
    }

    /**
     * Callback type used in place of View.OnSystemUiVisibilityChangeListener. Only the Jelly Bean
     * implementation ever calls it.
     */
    public interface OnSystemUiVisibilityChangeListenerCompat {

        void onSystemUiVisibilityChange(int visibility);
    }
}

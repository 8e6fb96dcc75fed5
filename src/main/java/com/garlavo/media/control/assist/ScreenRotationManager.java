/*
 * Works out once, at first creation, whether the device's natural orientation is portrait or
 * landscape, using the default display's current rotation and size. The nested
 * ScreenRotationObserver creates that singleton itself. It uses the result to turn rotations
 * passed to onProposedRotationChanged into portrait or landscape constants, and forwards only
 * recognised values to onScreenRotationChanged.
 */
package com.garlavo.media.control.assist;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.garlavo.media.control.compat.DisplayCompat;

public final class ScreenRotationManager {

    private static ScreenRotationManager instance;

    /**
     * Fixed at construction; later rotation changes do not update it.
     */
    private final int naturalOrientation;

    private ScreenRotationManager(Context context) {
        final Display display = getWindowManager(context.getApplicationContext()).getDefaultDisplay();
        final int rotation = display.getRotation();

        final int orientation = detectOrientation(display);
        int naturalOrientation = orientation;
        // Example: at ROTATION_90 with a window wider than tall, the current orientation is
        // landscape, so the natural one is portrait; at ROTATION_0 or ROTATION_180 the current
        // orientation is taken as the natural one.
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                //横向排列时，自然方向与当前表象方向相反
                naturalOrientation = orientation == Configuration.ORIENTATION_PORTRAIT
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

                break;
        }

        this.naturalOrientation = naturalOrientation;
        Log.d("ScreenRotationManager", new StringBuilder().append("natural orientation: ").append(isNaturalLandscape() ? "land" : "prot").append(", rotation: ").append(rotation).append(", orientation: ").append(orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port").toString());
    }

    public static void createInstance(Context context) {
        if (instance == null)
            instance = new ScreenRotationManager(context);
    }

    public static ScreenRotationManager getInstance() {
        final ScreenRotationManager instance = ScreenRotationManager.instance;
        if (instance != null)
            return instance;
        else
            throw new IllegalStateException("Please create an instance first.");
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public int getNaturalOrientation() {
        return naturalOrientation;
    }

    public boolean isNaturalLandscape() {
        return naturalOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static final int detectOrientation(Display display) {
        Point windowSize = DisplayCompat.getSize(display, new Point());
        int orientation;

        if (windowSize.x > windowSize.y) //宽大于高时为横屏，否则为竖屏
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        else
            orientation = Configuration.ORIENTATION_PORTRAIT;

        return orientation;
    }

    public static abstract class ScreenRotationObserver extends WindowOrientationListener {

        /**
         * Output constants, separate from the Surface rotation values they are mapped from.
         */
        public static final int LANDSCAPE = 3, LANDSCAPE_REVERSED = 4;

        public static final int PORTRAIT = 1, PORTRAIT_REVERSED = 2;

        public static final int UNSPECIFIED = -1;

        private final boolean naturalLandscape;

        public ScreenRotationObserver(Context context) {
            this(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        public ScreenRotationObserver(Context context, int rate) {
            super(context, rate);
            // Creates the singleton if needed, so the observer works without an earlier
            // createInstance call; naturalLandscape is then cached for the observer's lifetime.
            ScreenRotationManager.createInstance(context);
            naturalLandscape = ScreenRotationManager.getInstance().isNaturalLandscape();
        }

        @Override
        public void onProposedRotationChanged(int rotation) {
            final int screenRotation = toScreenRotation(rotation, naturalLandscape);
            // Values other than the four Surface rotations map to UNSPECIFIED and are dropped
            // here.
            if (screenRotation != UNSPECIFIED)
                onScreenRotationChanged(screenRotation);
        }

        public abstract void onScreenRotationChanged(int rotation);

        /**
         * E.g. on a naturally portrait device: 0 gives PORTRAIT, 90 gives LANDSCAPE, 270 gives
         * LANDSCAPE_REVERSED, 180 gives PORTRAIT_REVERSED. On a naturally landscape device,
         * 180 gives LANDSCAPE_REVERSED and 270 gives PORTRAIT_REVERSED.
         */
        private static int toScreenRotation(int rotation, boolean naturalLandscape) {
            int screenRotation;
            switch (rotation) {
                case Surface.ROTATION_0:
                    screenRotation = naturalLandscape ? LANDSCAPE : PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    screenRotation = naturalLandscape ? PORTRAIT : LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    screenRotation = naturalLandscape ? LANDSCAPE_REVERSED : PORTRAIT_REVERSED;
                    break;
                case Surface.ROTATION_270:
                    screenRotation = naturalLandscape ? PORTRAIT_REVERSED : LANDSCAPE_REVERSED;
                    break;
                default:
                    screenRotation = UNSPECIFIED;
                    break;
            }

            return screenRotation;
        }
    }
}

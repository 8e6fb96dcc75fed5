package com.garlavo.media.control.assist;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Proposes a screen rotation from the device's tilt: enable() starts listening to the
 * accelerometer, and onProposedRotationChanged gets a Surface.ROTATION_* value each time the
 * proposal changes.
 */
public abstract class WindowOrientationListener {

    /**
     * Degrees past the middle between two rotations before the proposal switches, so a device
     * held near 45 degrees does not flip back and forth.
     */
    private static final int HYSTERESIS = 10;

    private final OrientationEventListener listener;

    private int proposedRotation = -1;

    public WindowOrientationListener(Context context, int rate) {
        listener = new OrientationEventListener(context, rate) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    updateProposal(orientation);
                }
            }
        };
    }

    public void enable() {
        if (listener.canDetectOrientation()) {
            listener.enable();
        }
    }

    public void disable() {
        listener.disable();
        proposedRotation = -1;
    }

    /**
     * rotation is one of Surface.ROTATION_0, _90, _180 and _270.
     */
    public abstract void onProposedRotationChanged(int rotation);

    private void updateProposal(int orientation) {
        int rotation = toRotation(orientation);
        if (proposedRotation != -1 && rotation != proposedRotation) {
            // Stay with the current proposal until the tilt is clearly past the boundary.
            int centre = toDegrees(proposedRotation);
            int distance = Math.abs(((orientation - centre) % 360 + 540) % 360 - 180);
            if (distance < 45 + HYSTERESIS) {
                return;
            }
        }
        if (rotation != proposedRotation) {
            proposedRotation = rotation;
            onProposedRotationChanged(rotation);
        }
    }

    /**
     * The device turned clockwise by orientation degrees needs the display turned the other way.
     */
    private static int toRotation(int orientation) {
        int quadrant = ((orientation + 45) % 360) / 90;
        switch (quadrant) {
            case 1:
                return Surface.ROTATION_270;
            case 2:
                return Surface.ROTATION_180;
            case 3:
                return Surface.ROTATION_90;
            default:
                return Surface.ROTATION_0;
        }
    }

    private static int toDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_270:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_90:
                return 270;
            default:
                return 0;
        }
    }
}

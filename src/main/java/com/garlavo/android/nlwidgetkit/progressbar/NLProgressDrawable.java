/*
 * Draws an animated arc that grows and shrinks while the canvas turns, one 1333 ms cycle at a
 * time. draw computes progress within the cycle and moves the Ring's trim and rotation from their
 * stored previous values. It then rotates the canvas, draws the arc, and starts the next cycle
 * once progress reaches 1. While running, each draw calls invalidateSelf, so the host keeps
 * redrawing. start, stop and the Ring's stored values carry the state between frames.
 */
package com.garlavo.android.nlwidgetkit.progressbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;

/**
 * An indeterminate circular progress drawable.
 *
 * @see NLProgressBar
 */

public class NLProgressDrawable extends Drawable implements Animatable {

    private final Ring ring;
    /**
     * A scale from 0 to 256, not a 0 to 255 alpha; setAlpha maps 255 to 256, so full opacity
     * leaves the colour's own alpha unchanged.
     */
    private int alpha = 256;
    private int color;

    private float rotation;
    /**
     * Counts cycles modulo 5. The canvas rotation advances 144 degrees per cycle, so 5 cycles make
     * two full turns.
     */
    private int rotationCount;

    /**
     * -1 means the next computeProgress call stamps the current time as the cycle start.
     */
    private long startTime;
    private boolean running;

    /**
     * Creates a new instance of {@link NLProgressDrawable}.
     */
    public NLProgressDrawable() {
        ring = new Ring();

        updateRingColor();
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            updateRingColor();
        }
    }

    private void updateRingColor() {
        // Scales the colour's alpha byte by the alpha field and keeps the RGB bytes. Example:
        // 0x42000000 after setAlpha(128) gives alpha 0x42 * 129 >> 8 = 0x21.
        int color = (this.color >>> 24) * alpha >> 8 << 24 | this.color << 8 >>> 8;
        if (color != ring.getColor()) {
            ring.setColor(color);
            invalidateSelf();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        ring.updateBounds(bounds);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas c) {
        float progress = computeProgress();
        updateRing(progress);

        int restoreCount = c.save();
        Rect bounds = getBounds();
        // Turns the whole arc around the bounds' centre by the rotation updateRing just set.
        c.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(c);
        c.restoreToCount(restoreCount);

        // Progress is clamped to 1, so the first frame at or after 1333 ms closes the cycle and
        // the next frame starts a fresh one.
        if (progress >= 1) {
            advanceRotationCycle();
        }

        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Maps 0 to 255 onto 0 to 256: 127 stays 127, 128 becomes 129 and 255 becomes 256.
        alpha = alpha + (alpha >> 7);
        if (this.alpha != alpha) {
            this.alpha = alpha;
            updateRingColor();
        }
    }

    /**
     * Returns the ring's combined alpha, not the value given to setAlpha. With NLProgressBar's
     * default colour it is 0x42 even at full alpha.
     */
    @Override
    public int getAlpha() {
        return ring.getColor() >>> 24;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        ring.setColorFilter(cf);
    }

    @Override
    public ColorFilter getColorFilter() {
        return ring.getColorFilter();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        if (running) return;

        running = true;

        resetStartTime();
        invalidateSelf();
    }

    /**
     * Returns the ring and the rotation to zero, so a stopped drawable draws the zero-length arc
     * of progress 0. The cycle count and start time are cleared later, by start.
     */
    @Override
    public void stop() {
        running = false;

        // reset the whole thing to the beginning
        rotation = 0;
        ring.reset();
        invalidateSelf();
    }

    /**
     * Gives 0 when not running. Example: 666 ms into a cycle gives 666 / 1333 ≈ 0.5.
     */
    private float computeProgress() {
        float progress = 0;
        if (running) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            if (startTime == -1) {
                startTime = now;
            }
            progress = (now - startTime) / 1333f;
            progress = Math.max(Math.min(progress, 1), 0);
        }
        return progress;
    }

    private void resetStartTime() {
        startTime = -1;
        rotationCount = 0;
    }

    /**
     * Over one cycle the start trim gains 0.25, the end trim gains 0.8 during the second half
     * only, and the ring rotation gains 0.8 minus the stroke angle during the first half only.
     * Example at progress 0.5 of the first cycle: start trim 0.125, end trim 0 and rotation ≈ 0.8,
     * so Ring.draw sweeps about 288 degrees starting at 45 degrees. At progress 1 the sweep
     * shrinks back to nearly 0.
     */
    private void updateRing(float progress) {
        Ring ring = this.ring;
        float startingStartTrim = ring.getStartTrimPrev();
        float startingEndTrim = ring.getEndTrimPrev();
        float startingRotation = ring.getRotationPrev();

        ring.setStartTrim(startingStartTrim + 0.25f * progress);
        ring.setEndTrim(startingEndTrim + (0.8f * EndCurveInterpolator.instance.getInterpolation(progress)));
        ring.setRotation(startingRotation + ((0.8f - ring.getStrokeAngle()) * StartCurveInterpolator.instance.getInterpolation(progress)));

        // Example: cycle 2 at progress 0.5 gives 720 * 2.5 / 5 = 360 degrees.
        rotation = 720 * (rotationCount + progress) / 5;
    }

    /**
     * Setting the end trim to the rotation makes the next cycle start with a sweep of exactly 0,
     * and storePrevious then makes the current values the base for that cycle. The stored values
     * keep growing across cycles, which drawArc absorbs since it takes the start angle modulo 360.
     */
    private void advanceRotationCycle() {
        rotationCount = (rotationCount + 1) % 5;
        ring.setEndTrim(ring.getRotation());
        ring.storePrevious();
        startTime = AnimationUtils.currentAnimationTimeMillis();
    }

    private static class Ring {

        private final Paint paint = new Paint();
        private final RectF bounds = new RectF();

        private float rotationPrev;
        private float startTrimPrev;
        private float endTrimPrev;

        private float rotation;
        private float startTrim;
        private float endTrim;

        private float strokeAngle;

        public Ring() {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        /**
         * The arc starts at (endTrim + startTrim) turns and sweeps (rotation - endTrim) turns,
         * both converted to degrees.
         */
        public void draw(Canvas canvas) {
            float startAngle = (endTrim + startTrim) * 360;

            float sweepAngle = (rotation + startTrim) * 360 - startAngle;

            canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
        }

        /**
         * The arc's radius is 18/48 and its stroke 4/48 of the smaller side, centred in the
         * bounds. Example: 48 by 48 gives radius 18, stroke 4, a 36-pixel square inset by 6 on
         * each side and a stroke angle of about 0.00062. Empty bounds clear the stroke and the arc
         * rectangle.
         */
        public void updateBounds(Rect bounds) {
            int width = bounds.width();
            int height = bounds.height();

            float smallest = Math.min(width, height);
            if (smallest > 0) {
                float centerRadius = smallest * 18 / 48;
                float strokeWidth = smallest * 4 / 48;

                float diameter = centerRadius * 2;
                float cx = (width - diameter) / 2;
                float cy = (height - diameter) / 2;

                this.strokeAngle = (float) Math.toRadians(strokeWidth / (Math.PI * diameter));
                paint.setStrokeWidth(strokeWidth);

                this.bounds.set(bounds.left + cx, bounds.top + cy, bounds.right - cx, bounds.bottom - cy);
            } else {
                this.strokeAngle = 0;
                paint.setStrokeWidth(0);
                this.bounds.setEmpty();
            }
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        public int getColor() {
            return paint.getColor();
        }

        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        public ColorFilter getColorFilter() {
            return paint.getColorFilter();
        }

        public void setStartTrim(float trim) {
            startTrim = trim;
        }

        public void setEndTrim(float trim) {
            endTrim = trim;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public float getRotation() {
            return rotation;
        }

        public float getStrokeAngle() {
            return strokeAngle;
        }

        public float getStartTrimPrev() {
            return startTrimPrev;
        }

        public float getEndTrimPrev() {
            return endTrimPrev;
        }

        public float getRotationPrev() {
            return rotationPrev;
        }

        public void storePrevious() {
            startTrimPrev = startTrim;
            endTrimPrev = endTrim;
            rotationPrev = rotation;
        }

        public void reset() {
            startTrimPrev = startTrim = 0;
            endTrimPrev = endTrim = 0;
            rotationPrev = rotation = 0;
        }

    }

    /**
     * Stays at 0 for the first half of the input and eases from 0 to 1 over the second half.
     */
    private static class EndCurveInterpolator extends AccelerateDecelerateInterpolator {
        public static final EndCurveInterpolator instance = new EndCurveInterpolator();

        @Override
        public float getInterpolation(float input) {
            return super.getInterpolation(Math.max(0, (input - 0.5f) * 2));
        }
    }

    /**
     * Eases from 0 to 1 over the first half of the input and holds 1 for the second half.
     */
    private static class StartCurveInterpolator extends AccelerateDecelerateInterpolator {
        public static final StartCurveInterpolator instance = new StartCurveInterpolator();

        @Override
        public float getInterpolation(float input) {
            return super.getInterpolation(Math.min(1, input * 2));
        }
    }
}

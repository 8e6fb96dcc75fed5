/*
 * An indeterminate spinner that draws an arc which grows from its head and then shrinks from its
 * tail, once per 1333 ms cycle, while the whole canvas also turns. draw reads the elapsed time,
 * updateRing turns it into trims and rotations, the nested Ring draws the arc, and at the end of
 * each cycle advanceCycle saves the ring state as the base for the next cycle. While running, each
 * draw invalidates itself to request the next frame; start and stop switch that loop on and off.
 */
package com.garlavo.android.chromecast.ui.widget;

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
 * Indeterminate spinner drawn as a rotating arc whose start and end grow and shrink each cycle.
 */
public class NLCastProgressDrawable extends Drawable implements Animatable {

    /**
     * Trims and ring rotation are fractions of a full turn; the three sizes are measured on a
     * 48-unit square and scaled to the real bounds in Ring.updateBounds.
     */
    private static final float
            ROTATION_OFFSET = 0.25f,
            MAX_PROGRESS_ARC = 0.8f,
            STROKE_WIDTH = 4.0f,
            RING_RADIUS = 18.0f,
            ARC_SIZE = 48.0f;

    /**
     * Milliseconds per grow-and-shrink cycle, and the number of cycles the canvas rotation takes
     * to cover 720 degrees.
     */
    private static final int
            ANIMATION_DURATION = 1333,
            ANIMATION_CYCLES = 5;

    /**
     * Canvas rotation in degrees, recomputed on every draw.
     */
    private float
            rotation;

    private final Ring
            ring = new Ring();

    /**
     * Alpha on a 0 to 256 scale, so 0x100 leaves the color's own alpha unchanged after the shift
     * by 8 in updateRingColor.
     */
    private int
            alpha = 0x100,
            rotationCount;

    /**
     * Holds -1 after start until the first draw records the real start time.
     */
    private long
            startTimeMillis;

    private int
            color;

    private boolean
            running;

    public NLCastProgressDrawable() {
        // color is still 0 here, so the ring paint starts fully transparent until setColor is
        // called.
        updateRingColor();
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            updateRingColor();
        }
    }

    private void updateRingColor() {
        // Scales the color's alpha by the drawable alpha: for color 0x42000000 and alpha 129,
        // (0x42 * 129) >> 8 = 33, giving alpha 0x21.
        int combinedAlpha = ((((color >>> 24) * alpha) >> 8) << 24);
        // The left shift followed by the unsigned right shift clears the alpha byte and keeps only
        // the RGB bits.
        int alphaColor = (color << 8) >>> 8;
        int currentColor = combinedAlpha | alphaColor;
        if (currentColor != ring.getColor()) {
            ring.setColor(currentColor);
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);
        ring.updateBounds(bounds);
    }

    @Override
    public void draw(Canvas c) {
        // When the drawable is not running, progress is 0, so the stopped drawable draws the reset
        // ring state.
        final float animationProgress = getAnimationProgress();
        updateRing(animationProgress);
        int saveCount = c.save();
        Rect bounds = getBounds();
        c.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(c);
        c.restoreToCount(saveCount);
        // A frame at progress 1 is drawn first; only then is it saved as the base for the next
        // cycle and the clock restarted.
        if (animationProgress >= 1.0F) {
            advanceCycle();
        }
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Maps the 0 to 255 input onto 0 to 256: 255 becomes 256 (no scaling), 128 becomes 129,
        // and 0 stays 0.
        alpha += alpha >> 7;
        if (this.alpha != alpha) {
            this.alpha = alpha;
            updateRingColor();
        }
    }

    @Override
    public int getAlpha() {
        // Returns the alpha actually applied to the paint, which is the combined value, not the
        // value passed to setAlpha.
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
        if (!running) {
            running = true;
            resetAnimationTime();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        // stop clears the rotation and ring trims but not startTimeMillis; start resets the clock
        // before the next run.
        running = false;
        rotation = 0;
        ring.reset();
        invalidateSelf();
    }

    private float getAnimationProgress() {
        final float animationProgress;
        if (running) {
            final long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            // The first draw after start fixes the start time at the frame's animation time.
            if (startTimeMillis == -1) {
                startTimeMillis = currentTimeMillis;
            }
            // Elapsed time as a fraction of the cycle, clamped to 0 to 1; for example, 666 ms
            // gives about 0.4996.
            animationProgress = Math.max(Math.min((currentTimeMillis - startTimeMillis) / (float) ANIMATION_DURATION, 1f), 0f);
        } else {
            animationProgress = 0;
        }
        return animationProgress;
    }

    private void resetAnimationTime() {
        startTimeMillis = -1;
        rotationCount = 0;
    }

    private void updateRing(float animationProgress) {
        final Ring ring = this.ring;
        final float previousRotation = ring.getPreviousRotation();
        final float previousStartTrim = ring.getPreviousStartTrim();
        final float previousEndTrim = ring.getPreviousEndTrim();
        // Adds a quarter turn to the arc per cycle, on top of the canvas rotation.
        ring.setRotation(previousRotation + ROTATION_OFFSET * animationProgress);
        // The tail stays still for the first half of the cycle and then moves 0.8 of a turn during
        // the second half.
        ring.setStartTrim(EndCurveInterpolator.INSTANCE.getInterpolation(animationProgress)
                * MAX_PROGRESS_ARC + previousStartTrim);
        // The head moves during the first half only and travels 0.8 turn minus the stroke angle;
        // the sweep therefore opens to its widest at mid-cycle and closes again by the end.
        ring.setEndTrim((MAX_PROGRESS_ARC - ring.getStrokeAngle())
                * StartCurveInterpolator.INSTANCE.getInterpolation(animationProgress) + previousEndTrim);
        // Adds 144 degrees per cycle; rotationCount wraps from 4 to 0 when the angle reaches 720,
        // which is a multiple of 360, so the wrap causes no jump.
        rotation = 720.0f * (rotationCount + animationProgress) / ANIMATION_CYCLES;
    }

    private void advanceCycle() {
        final Ring ring = this.ring;
        // The tail is moved onto the head, so the next cycle starts with a zero sweep at the point
        // where the head stopped.
        ring.setStartTrim(ring.getEndTrim());
        ring.storePrevious();
        startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        // Counts 0 to 4 and then wraps, which keeps the canvas rotation within 0 to 720 degrees.
        rotationCount = (rotationCount + 1) % (ANIMATION_CYCLES);
    }

    /**
     * Holds the arc's trims and rotation in turns, plus the values saved at the last cycle end,
     * which updateRing uses as offsets. The trims keep adding up across cycles; only their
     * difference sets the sweep.
     */
    private static class Ring {

        private final Paint
                paint = new Paint();

        private final RectF
                arcBounds = new RectF();

        private float
                startTrim,
                endTrim,
                rotation,
                strokeAngle,
                previousStartTrim,
                previousEndTrim,
                previousRotation;

        public Ring() {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        public void draw(Canvas c) {
            final float startTrim = this.startTrim;
            final float rotation = this.rotation;
            // Turns are converted to degrees: start 0.2, end 0.5 and rotation 0.25 give a start of
            // 162 degrees and a sweep of 108 degrees.
            final float startAngle = (startTrim + rotation) * 360.0F;
            final float endAngle = (this.endTrim + rotation) * 360.0F;
            final float sweepAngle = endAngle - startAngle;
            c.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        }

        public void updateBounds(final Rect bounds) {
            final int arcWidth = bounds.width();
            final int arcHeight = bounds.height();
            // This is the smaller side of the bounds, which serves as the size of the 48-unit
            // design square.
            final float arcRadius = Math.min(arcWidth, arcHeight);
            if (arcRadius > 0) {
                // For 96x96 bounds, the stroke is 96 * 4 / 48 = 8 and the ring radius is 96 * 18 /
                // 48 = 36.
                final float strokeWidth = arcRadius * STROKE_WIDTH / ARC_SIZE;
                final float ringRadius = arcRadius * RING_RADIUS / ARC_SIZE;
                // These are the insets that center the ring: for 96x120 bounds the ring diameter
                // is 72, so the insets are 12 horizontally and 24 vertically.
                final float ringCenterX = (arcWidth - ringRadius * 2) / 2.0F;
                final float ringCenterY = (arcHeight - ringRadius * 2) / 2.0F;
                final double innerCircumference = Math.PI * (ringRadius * 2.0F);
                // For 96x96 bounds this is toRadians(8 / 226.2), about 0.00062; updateRing
                // subtracts it from the head's 0.8 travel.
                strokeAngle = (float) Math.toRadians((strokeWidth / innerCircumference));
                paint.setStrokeWidth(strokeWidth);
                arcBounds.set(bounds.left + ringCenterX, bounds.top + ringCenterY,
                        bounds.right - ringCenterX, bounds.bottom - ringCenterY);
            } else {
                // Bounds with no area get a zero stroke and an empty rectangle, so nothing is
                // drawn.
                strokeAngle = 0;
                paint.setStrokeWidth(0);
                arcBounds.setEmpty();
            }
        }

        public void setColor(int color) {
            paint.setColor(color);
        }

        public int getColor() {
            return paint.getColor();
        }

        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        public ColorFilter getColorFilter() {
            return paint.getColorFilter();
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public void setStartTrim(float startTrim) {
            this.startTrim = startTrim;
        }

        public void setEndTrim(float endTrim) {
            this.endTrim = endTrim;
        }

        public float getEndTrim() {
            return endTrim;
        }

        public float getStrokeAngle() {
            return strokeAngle;
        }

        public float getPreviousRotation() {
            return previousRotation;
        }

        public float getPreviousStartTrim() {
            return previousStartTrim;
        }

        public float getPreviousEndTrim() {
            return previousEndTrim;
        }

        public void storePrevious() {
            previousRotation = rotation;
            previousStartTrim = startTrim;
            previousEndTrim = endTrim;
        }

        public void reset() {
            rotation = 0;
            previousRotation = 0;
            startTrim = 0;
            previousStartTrim = 0;
            endTrim = 0;
            previousEndTrim = 0;
        }

    }

    private static class StartCurveInterpolator extends AccelerateDecelerateInterpolator {
        public static final StartCurveInterpolator INSTANCE = new StartCurveInterpolator();

        @Override
        public float getInterpolation(float input) {
            // Speeds input up twofold so the curve finishes by mid-cycle; input 0.25 maps to the
            // curve's value at 0.5, which is 0.5.
            return super.getInterpolation(Math.min(1.0F, input * 2.0F));
        }
    }

    private static class EndCurveInterpolator extends AccelerateDecelerateInterpolator {
        public static final EndCurveInterpolator INSTANCE = new EndCurveInterpolator();

        @Override
        public float getInterpolation(float input) {
            // Stays at 0 until mid-cycle and then covers the whole curve; input 0.75 yields 0.5.
            return super.getInterpolation(Math.max(0.0F, (input - 0.5F) * 2.0F));
        }
    }

}

/*
 * Base view for advertisement playback controls that holds an optional player and an optional
 * advertisement, and periodically turns the advertisement's progress into an AdvertisementState.
 * Binding an advertisement builds the state from its segment durations and starts updateTimer.
 * Each tick refreshes the state from the advertisement's current index and position, then hands it
 * to onAdvertisementStateChanged, which subclasses override to redraw. Ticks continue only while
 * canUpdateAdvertisement holds, so unbinding the advertisement ends them. Player binding is
 * independent and matters only to releaseMedia and to subclasses.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garlavo.media.control.assist.HandlerTimer;

public class AdvertisementController extends FrameLayout {

    /**
     * Lays segments end to end: durations 10, 20, 30 give starts 0, 10, 30, ends 10, 30, 60 and a
     * total of 60, so remaining time follows from an index and an in-segment position.
     */
    public static class AdvertisementState {

        private final int count;
        private final long totalDuration;
        private final long[] segmentStarts;
        private final long[] segmentEnds;
        private final MediaAdvertisement advertisement;

        private int currentIndex;
        private long positionInSegment;
        private long currentDuration;

        AdvertisementState(final MediaAdvertisement advertisement) {
            int count = advertisement.getCount();
            long[] segmentStarts = new long[count];
            long[] segmentEnds = new long[count];

            long duration = 0;
            for (int i = 0; i < count; ++i) {
                segmentStarts[i] = duration;
                duration += advertisement.getDuration(i);
                segmentEnds[i] = duration;
            }

            this.count = count;
            totalDuration = duration;
            this.segmentEnds = segmentEnds;
            this.segmentStarts = segmentStarts;
            this.advertisement = advertisement;

            refresh();
        }

        /**
         * Re-reads index and position from the advertisement; an index outside 0..count-1 is
         * clamped (5 with count 3 becomes 2, -1 becomes 0) and both the position and the segment
         * length are zeroed.
         */
        void refresh() {
            int index = advertisement.getCurrentIndex();

            if (index >= 0 && index < count) {
                long position = advertisement.getCurrentPosition();
                long end = segmentEnds[index] - segmentStarts[index];

                currentIndex = index;
                // Position is clamped into 0..segmentEnds[index] - segmentStarts[index], the
                // length of the current segment.
                positionInSegment = Math.max(Math.min(position, end), 0L);
                currentDuration = end;
            } else {
                currentIndex = Math.max(Math.min(index, count - 1), 0);
                positionInSegment = 0;
                currentDuration = 0L;
            }
        }

        public int getCount() {
            return count;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        /**
         * Total minus everything before the current point: with the segments above, index 1 at
         * position 5 leaves 60 - 10 - 5 = 45.
         */
        public long getRemaining() {
            return totalDuration - segmentStarts[currentIndex] - positionInSegment;
        }

        /**
         * The same example gives 20 - 5 = 15; after an out-of-range refresh both terms are zero,
         * so the result is 0.
         */
        public long getCurrentRemaining() {
            return currentDuration - positionInSegment;
        }

        public MediaAdvertisement getAdvertisement() {
            return advertisement;
        }
    }

    protected MediaControl mPlayer;
    protected AdvertisementState mAdvertisementState;

    public AdvertisementController(Context context) {
        super(context);
    }

    public AdvertisementController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onBindPlayer(final MediaControl player) {
        mPlayer = player;
    }

    protected void onUnbindPlayer() {
        mPlayer = null;
    }

    /**
     * Replaces any earlier state, so positions are recomputed from the new advertisement, then
     * starts the timer.
     */
    protected void onBindAdvertisement(final MediaAdvertisement advertisement) {
        mAdvertisementState = new AdvertisementState(advertisement);
        startUpdateAdvertisement();
    }

    /**
     * On the next timer tick canUpdateAdvertisement is false, so updates end.
     */
    protected void onUnbindAdvertisement() {
        mAdvertisementState = null;
    }

    protected void onAdvertisementStateChanged(final AdvertisementState state) {

    }

    public final boolean isPlayerAvailable() {
        return mPlayer != null;
    }

    public final MediaControl getPlayer() {
        return mPlayer;
    }

    public final boolean isAdvertisementAvailable() {
        return mAdvertisementState != null;
    }

    public final AdvertisementState getAdvertisementState() {
        return mAdvertisementState;
    }

    /**
     * Checked both before the timer starts and on every tick; an override that returns false stops
     * further refreshes.
     */
    protected boolean canUpdateAdvertisement() {
        return mAdvertisementState != null;
    }

    protected void startUpdateAdvertisement() {
        if (canUpdateAdvertisement()) {
            updateTimer.startUpdate();
        }
    }

    public void releaseMedia() {
        if (mPlayer != null) {
            mPlayer.releaseMedia();
        }
    }

    public void skipAdvertisement() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    // Refreshes the advertisement state every 500 ms; a negative delay stops the timer.
    private final HandlerTimer updateTimer = new HandlerTimer() {
        @Override
        protected long onUpdate() {
            if (canUpdateAdvertisement()) {
                // Reads the field once so that refresh and the callback act on the same state
                // object.
                AdvertisementState state = mAdvertisementState;
                state.refresh();

                onAdvertisementStateChanged(state);
                return 500L;
            }
            return -1;
        }
    };

    /**
     * Turns progress into display text, for example from getCurrentIndex and getCount, and from
     * getRemaining or getCurrentRemaining.
     */
    public interface AdvertisementFormat {
        CharSequence formatCounter(int currentIndex, int total);
        CharSequence formatRemaining(long remaining);
    }
}

/*
 * Defines a factory for per-player event trackers and three reusable parts built on it. A
 * MediaAnalytics creates a MediaTracker for a MediaControl and later destroys it, and the tracker
 * receives playback events from open through seeks, bitrate changes, buffering, errors, reset and
 * release. WrappedMediaTracker forwards events to an optional inner tracker. SimpleMediaTracker is
 * a do-nothing base that can also subscribe to position updates. MergedMediaAnalytics fans one
 * player's events out to trackers from several registered analytics, and none of these classes
 * synchronize access to their state.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MediaAnalytics {

    /**
     * A delegating tracker: every event goes to mInnerTracker when it is set and is dropped while
     * it is null, so a subclass can swap or clear the inner tracker and override single events.
     */
    class WrappedMediaTracker implements MediaTracker {

        /**
         * This class never assigns it; subclasses or code in the same package set it.
         */
        protected MediaTracker mInnerTracker;

        /**
         * Every forwarder reads the field on each call, so a change between events takes effect on
         * the next event.
         */
        @Override
        public void trackOpen() {
            if (mInnerTracker != null) {
                mInnerTracker.trackOpen();
            }
        }

        @Override
        public void trackPreparing() {
            if (mInnerTracker != null) {
                mInnerTracker.trackPreparing();
            }
        }

        @Override
        public void trackPrepared(long delay) {
            if (mInnerTracker != null) {
                mInnerTracker.trackPrepared(delay);
            }
        }

        @Override
        public void trackResume(boolean fromPause) {
            if (mInnerTracker != null) {
                mInnerTracker.trackResume(fromPause);
            }
        }

        @Override
        public void trackPause(boolean fromResume) {
            if (mInnerTracker != null) {
                mInnerTracker.trackPause(fromResume);
            }
        }

        @Override
        public void trackSeek(long seekPosition) {
            if (mInnerTracker != null) {
                mInnerTracker.trackSeek(seekPosition);
            }
        }

        @Override
        public void trackSeekCompleted() {
            if (mInnerTracker != null) {
                mInnerTracker.trackSeekCompleted();
            }
        }

        @Override
        public void trackCodecInformationReady(Map<String, String> information) {
            if (mInnerTracker != null) {
                mInnerTracker.trackCodecInformationReady(information);
            }
        }

        @Override
        public void trackBitrateChanged(int bitrateId) {
            if (mInnerTracker != null) {
                mInnerTracker.trackBitrateChanged(bitrateId);
            }
        }

        @Override
        public void trackBitrateSwitched(DataType.IdBitrate bitrate) {
            if (mInnerTracker != null) {
                mInnerTracker.trackBitrateSwitched(bitrate);
            }
        }

        @Override
        public void trackOnBufferTime(long bufferTime) {
            if (mInnerTracker != null) {
                mInnerTracker.trackOnBufferTime(bufferTime);
            }
        }

        @Override
        public void trackCompletion() {
            if (mInnerTracker != null) {
                mInnerTracker.trackCompletion();
            }
        }

        @Override
        public void trackError(boolean fromMediaPlayer) {
            if (mInnerTracker != null) {
                mInnerTracker.trackError(fromMediaPlayer);
            }
        }

        @Override
        public void trackWarning(String warning) {
            if (mInnerTracker != null) {
                mInnerTracker.trackWarning(warning);
            }
        }

        @Override
        public void trackReset(boolean openingMeida) {
            if (mInnerTracker != null) {
                mInnerTracker.trackReset(openingMeida);
            }
        }

        @Override
        public void trackRelease(boolean openingMeida) {
            if (mInnerTracker != null) {
                mInnerTracker.trackRelease(openingMeida);
            }
        }

    }

    /**
     * A base tracker whose event methods all do nothing, so subclasses override only the events
     * they need; it keeps the player so it can drive optional position polling through
     * trackPositionUpdate.
     */
    class SimpleMediaTracker implements MediaTracker {

        protected final MediaControl mPlayer;
        /**
         * Holds the one listener made by startUpdatePosition; null means polling is off.
         */
        private MediaControl.OnPositionUpdateListener positionListener;

        public SimpleMediaTracker(final MediaControl player) {
            mPlayer = player;
        }

        @Override
        public void trackOpen() {
        }

        @Override
        public void trackPreparing() {
        }

        @Override
        public void trackPrepared(long delay) {
        }

        @Override
        public void trackResume(boolean fromPause) {
        }

        @Override
        public void trackPause(boolean fromResume) {
        }

        @Override
        public void trackSeek(long seekPosition) {
        }

        @Override
        public void trackSeekCompleted() {
        }

        @Override
        public void trackCodecInformationReady(Map<String, String> information) {
        }

        @Override
        public void trackBitrateChanged(int bitrateId) {
        }

        @Override
        public void trackBitrateSwitched(DataType.IdBitrate bitrate) {
        }

        @Override
        public void trackOnBufferTime(long bufferTime) {
        }

        @Override
        public void trackCompletion() {
        }

        @Override
        public void trackError(boolean fromMediaPlayer) {
        }

        @Override
        public void trackWarning(String warning) {
        }

        @Override
        public void trackReset(boolean openingMeida) {
        }

        @Override
        public void trackRelease(boolean openingMeida) {
        }

        /**
         * Called with each position the player reports while polling is on; it is empty by
         * default.
         */
        protected void trackPositionUpdate(long currentPosition) {
        }

        public void startUpdatePosition() {
            // Passes 500 unchanged as the interval to addOnPositionUpdateListener.
            startUpdatePosition(500L);
        }

        /**
         * Creates the listener lazily and reuses it, so a repeat call hands the same instance to
         * the player again with the new interval. A second listener would be one that
         * stopUpdatePosition could not remove.
         */
        public void startUpdatePosition(final long interval) {
            MediaControl.OnPositionUpdateListener listener = positionListener;
            if (listener == null) {
                listener = new MediaControl.OnPositionUpdateListener() {
                    @Override
                    public void onPositionUpdate(long currentPosition) {
                        trackPositionUpdate(currentPosition);
                    }
                };
                positionListener = listener;
            }
            mPlayer.addOnPositionUpdateListener(listener, interval);
        }

        /**
         * Removes the stored listener and clears the field, so a later start builds a fresh one;
         * calling it while not started does nothing.
         */
        public void stopUpdatePosition() {
            final MediaControl.OnPositionUpdateListener listener = positionListener;
            if (listener != null) {
                mPlayer.removeOnPositionUpdateListener(listener);
                positionListener = null;
            }
        }

    }

    /**
     * Combines several analytics into one. Each registered analytics gets its own tracker for a
     * player, and one merged tracker forwards events to all of them in registration order, kept by
     * the LinkedHashMap.
     */
    class MergedMediaAnalytics implements MediaAnalytics {

        /**
         * Maps each registered analytics to the tracker it last created. The value is null before
         * createTracker, after destroyTracker, or when the analytics returned null.
         */
        private final Map<MediaAnalytics, MediaTracker> trackers;

        public MergedMediaAnalytics() {
            trackers = new LinkedHashMap<>();
        }

        /**
         * Map key semantics: adding the same analytics again keeps one entry and its stored
         * tracker.
         */
        public void add(final MediaAnalytics analytics) throws NullPointerException {
            // A null analytics is refused with an exception instead of being stored as a key.
            if (analytics == null) {
                throw new NullPointerException("Analytics can not be null.");
            }
            if (!trackers.containsKey(analytics)) {
                trackers.put(analytics, null);
            }
        }

        /**
         * Destroys the tracker this analytics created, if any, before dropping its entry; a null
         * or unregistered analytics is ignored.
         */
        public void remove(final MediaAnalytics analytics) {
            if (analytics != null) {
                final Map<MediaAnalytics, MediaTracker> trackers = this.trackers;
                final MediaTracker tracker = trackers.get(analytics);
                if (tracker != null) {
                    analytics.destroyTracker(tracker);
                }
                trackers.remove(analytics);
            }
        }

        /**
         * Asks each analytics in order for a tracker for this player and stores the ones that are
         * not null, while a null result keeps the entry's earlier value. Example: on a fresh map,
         * if A returns a and B returns null, the entries become A→a and B→null, and the merged
         * tracker calls only a.
         */
        @Override
        public MediaTracker createTracker(MediaControl player) {
            final Map<MediaAnalytics, MediaTracker> trackers = this.trackers;
            for (Map.Entry<MediaAnalytics, MediaTracker> entry : trackers.entrySet()) {
                final MediaAnalytics analytics = entry.getKey();
                final MediaTracker tracker = analytics.createTracker(player);
                if (tracker != null) {
                    entry.setValue(tracker);
                }
            }
            // Returns null when no analytics is registered; otherwise the merged tracker gets the
            // map's live values view, not a copy, so later add, remove or createTracker calls
            // change which trackers it reaches.
            return !trackers.isEmpty() ? new MergedMediaTracker(trackers.values()) : null;
        }

        /**
         * Tears down every stored tracker: each entry is reset to null, and its analytics'
         * destroyTracker receives the tracker that entry held.
         */
        @Override
        public void destroyTracker(MediaTracker rawTracker) {
            final Map<MediaAnalytics, MediaTracker> trackers = this.trackers;
            MediaAnalytics analytics;
            MediaTracker tracker;
            for (Map.Entry<MediaAnalytics, MediaTracker> entry : trackers.entrySet()) {
                analytics = entry.getKey();
                tracker = entry.getValue();
                if (tracker != null) {
                    // Setting the value through the entry is allowed during iteration and keeps
                    // the entry, so the analytics stays registered for the next createTracker.
                    entry.setValue(null);
                }
                analytics.destroyTracker(tracker);
            }
        }

        /**
         * Forwards each event to every non-null tracker in its collection; a null stands for an
         * analytics that has no tracker.
         */
        private static final class MergedMediaTracker implements MediaTracker {

            private final Collection<MediaTracker> trackers;

            MergedMediaTracker(final Collection<MediaTracker> trackers) {
                this.trackers = trackers;
            }

            @Override
            public void trackOpen() {
                // The order follows the map's insertion order, so analytics added first get each
                // event first.
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackOpen();
                    }
                }
            }

            @Override
            public void trackPreparing() {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackPreparing();
                    }
                }
            }

            @Override
            public void trackPrepared(long delay) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackPrepared(delay);
                    }
                }
            }

            @Override
            public void trackResume(boolean fromPause) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackResume(fromPause);
                    }
                }
            }

            @Override
            public void trackPause(boolean fromResume) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackPause(fromResume);
                    }
                }
            }

            @Override
            public void trackSeek(long seekPosition) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackSeek(seekPosition);
                    }
                }
            }

            @Override
            public void trackSeekCompleted() {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackSeekCompleted();
                    }
                }
            }

            @Override
            public void trackCodecInformationReady(Map<String, String> information) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackCodecInformationReady(information);
                    }
                }
            }

            @Override
            public void trackBitrateChanged(int bitrateId) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackBitrateChanged(bitrateId);
                    }
                }
            }

            @Override
            public void trackBitrateSwitched(DataType.IdBitrate bitrate) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackBitrateSwitched(bitrate);
                    }
                }
            }

            @Override
            public void trackOnBufferTime(long bufferTime) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackOnBufferTime(bufferTime);
                    }
                }
            }

            @Override
            public void trackCompletion() {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackCompletion();
                    }
                }
            }

            @Override
            public void trackError(boolean fromMediaPlayer) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackError(fromMediaPlayer);
                    }
                }
            }

            @Override
            public void trackWarning(String warning) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackWarning(warning);
                    }
                }
            }

            @Override
            public void trackReset(boolean openingMeida) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackReset(openingMeida);
                    }
                }
            }

            @Override
            public void trackRelease(boolean openingMeida) {
                for (MediaTracker tracker : trackers) {
                    if (tracker != null) {
                        tracker.trackRelease(openingMeida);
                    }
                }
            }


        }

    }

    /**
     * Returns the tracker that will receive events for this player; MergedMediaAnalytics keeps an
     * entry's earlier value when this returns null.
     */
    MediaTracker createTracker(final MediaControl player);

    /**
     * Releases a tracker made by createTracker; the merged analytics calls it from remove and from
     * its own destroyTracker.
     */
    void destroyTracker(final MediaTracker tracker);

    /**
     * The event sink for one player, implemented by the wrapped, simple and merged trackers above.
     */
    interface MediaTracker {

        void trackOpen();

        void trackPreparing();

        void trackPrepared(final long delay);

        void trackResume(final boolean fromPause);

        void trackPause(final boolean fromResume);

        void trackSeek(final long seekPosition);

        void trackSeekCompleted();

        void trackCodecInformationReady(final Map<String, String> information);

        void trackBitrateChanged(final int bitrateId);

        void trackBitrateSwitched(final DataType.IdBitrate bitrate);

        void trackOnBufferTime(final long bufferTime);

        void trackCompletion();

        void trackError(final boolean fromMediaPlayer);

        void trackWarning(final String warning);

        void trackReset(final boolean openingMeida);

        void trackRelease(final boolean openingMeida);

    }

}

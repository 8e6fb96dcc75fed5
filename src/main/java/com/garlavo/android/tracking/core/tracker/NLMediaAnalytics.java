/*
 * Bridges the player's analytics callbacks to a collector obtained from NLTracking, which records
 * each playback session. createTracker builds one NeuPlayerMediaTracker per MediaControl, and that
 * tracker forwards player events to its NLCollectorCenter only between trackOpen and trackRelease,
 * the span in which sessionActive is true. A NeuPlayerInfoProvider is handed to the collector when
 * the session starts and reads position, window mode, bitrate and codec data straight from the
 * player when asked. The mediaParams field is shared by every tracker created here; destroyTracker
 * ends the given tracker's session and sets the field to null.
 */
package com.garlavo.android.tracking.core.tracker;

import com.garlavo.android.tracking.core.NLPlayerInfoProvider;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.android.tracking.core.param.media.NLTrackingMediaParams;
import com.garlavo.media.control.MediaAnalytics;
import com.garlavo.media.control.MediaConfigurator;
import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaError;
import com.garlavo.media.core.DataType;

import java.util.List;
import java.util.Map;

/**
 * the media analytics trackers controller
 */
public class NLMediaAnalytics implements MediaAnalytics {

    /**
     * Shared by all trackers from this instance: each tracker's constructor writes the data source
     * into it, and trackOpen passes it to the collector. Once destroyTracker sets it to null,
     * later trackers skip setDataSource and open their sessions with null.
     */
    private NLTrackingMediaParams mediaParams;
    /**
     * Holds only the tracker from the latest createTracker call. updateParams acts on this one
     * alone.
     */
    private NeuPlayerMediaTracker tracker;

    public NLMediaAnalytics(final NLTrackingMediaParams mediaParams) {
        this.mediaParams = mediaParams;
    }

    /** passes the updated params to the current tracker, if any */
    public void updateParams(NLTrackingBasicParams params) {
        if (tracker != null) {
            tracker.updateParams(params);
        }
    }

    @Override
    public MediaTracker createTracker(MediaControl control) {
        // The previous tracker is not released here; it keeps reporting its own events but no
        // longer receives updateParams.
        tracker = new NeuPlayerMediaTracker(control);
        return tracker;
    }

    @Override
    public void destroyTracker(MediaTracker tracker) {
        // The given tracker is the one released.
        if (tracker instanceof NeuPlayerMediaTracker) {
            ((NeuPlayerMediaTracker) tracker).release();
        }
        // The identity check that follows stops the release of an older tracker from clearing the
        // reference to a newer one.
        this.mediaParams = null;
        if (this.tracker == tracker) {
            this.tracker = null;
        }
    }

    /**
     * Every callback except trackOpen returns early while sessionActive is false, so events
     * outside a session never reach the collector.
     */
    private class NeuPlayerMediaTracker extends SimpleMediaTracker {

        private NLCollectorCenter collector;
        private NeuPlayerInfoProvider infoProvider;
        private boolean sessionActive = false;

        NeuPlayerMediaTracker(MediaControl control) {
            super(control);

            sessionActive = false;
            // The cast assumes NLTracking hands back an NLCollectorCenter; any other type throws
            // ClassCastException when the tracker is constructed.
            collector = (NLCollectorCenter) NLTracking.getInstance().createMediaTracker();
            infoProvider = new NeuPlayerInfoProvider(mPlayer);

            if (mediaParams != null) {
                mediaParams.setDataSource(mPlayer.getMediaRequest().getDataSource());
            }
        }

        void updateParams(NLTrackingBasicParams params) {
            if (collector != null) {
                collector.updateParams(params);
            }
        }

        void release() {
            // trackRelease runs before collector is set to null because it needs the collector to
            // end a session that is still open; if no session is open it does nothing.
            trackRelease(false);
            collector = null;
            infoProvider = null;
        }

        @Override
        public void trackOpen() {
            collector.trackSessionStart(mediaParams, infoProvider);
            sessionActive = true;
        }

        @Override
        public void trackPrepared(long duration) {
            if (!sessionActive)
                return;
            // stream type: "0" for live, "1" for VOD
            collector.trackPrepared((int) duration, mPlayer.isLive() ? "0" : "1", mPlayer.getDuration());
        }

        @Override
        public void trackPause(boolean userClick) {
            if (!sessionActive)
                return;
            collector.trackPause();
        }

        @Override
        public void trackResume(boolean userClick) {
            if (!sessionActive)
                return;
            collector.trackResume();
        }

        @Override
        public void trackCompletion() {
            if (!sessionActive)
                return;
            collector.trackComplete();
        }

        @Override
        public void trackError(boolean fromMediaPlayer) {
            // Only errors raised by the media player are reported. If the player has no last
            // error, both the code and the message sent are null.
            if (!sessionActive || !fromMediaPlayer)
                return;
            MediaError error = mPlayer.getLastError();
            collector.trackError(error != null ? String.valueOf(error.extra) : null, error != null ? error.message : null);
        }

        @Override
        public void trackWarning(String warning) {
            if (!sessionActive)
                return;
            collector.trackWarning(warning);
        }

        @Override
        public void trackReset(boolean userClick) {
            if (!sessionActive)
                return;
            collector.trackReset();
        }

        @Override
        public void trackRelease(boolean userClick) {
            if (!sessionActive)
                return;
            collector.trackSessionEnd();
            // Clearing the flag makes every later callback a no-op until trackOpen starts a new
            // session.
            sessionActive = false;
        }

        @Override
        public void trackSeek(long seekPosition) {
            if (!sessionActive)
                return;
            collector.trackSeekStart(seekPosition);
        }

        @Override
        public void trackSeekCompleted() {
            if (!sessionActive)
                return;
            collector.trackSeekCompleted();
        }

        @Override
        public void trackBitrateChanged(int bitrateID) {
            if (!sessionActive)
                return;
            // Finds the entry whose id equals bitrateID and reports its bitrate divided by 1000;
            // for example, 2500000 becomes 2500. Nothing is sent when the list is null or no id
            // matches.
            List<DataType.IdBitrate> list = mPlayer.getBitrates();
            if (list != null) {
                DataType.IdBitrate current = null;
                for (DataType.IdBitrate idBitrate : list) {
                    if (idBitrate.id == bitrateID) {
                        current = idBitrate;
                        break;
                    }
                }
                if (current != null) {
                    collector.trackBitrateChanged(current.bitrate / 1000);
                }
            }
        }

        @Override
        public void trackOnBufferTime(long time) {
            if (!sessionActive)
                return;
            collector.trackOnBufferTime(time);
        }

        @Override
        public void trackBitrateSwitched(DataType.IdBitrate bitrate) {
            if (!sessionActive)
                return;
            // Changes only the bitrate-mode flag that the info provider reports; nothing goes to
            // the collector from here.
            if (infoProvider != null) {
                infoProvider.updateBitrate(bitrate);
            }
        }
    }

    /**
     * Reads values from the control on each call rather than caching them, except the default
     * bandwidth, which is read once at construction.
     */
    private class NeuPlayerInfoProvider implements NLPlayerInfoProvider {

        private MediaControl control;
        private int defaultBandwidth;
        private boolean bitrateEnabled;

        NeuPlayerInfoProvider(MediaControl control) {
            this.control = control;
            defaultBandwidth = readDefaultBandwidth(control);
            // Bitrate mode starts enabled only when the configured default bandwidth is positive;
            // updateBitrate overwrites this later.
            bitrateEnabled = defaultBandwidth > 0;
        }

        @Override
        public long getCurrentPosition() {
            return control.getCurrentPosition();
        }

        @Override
        public String getWindowMode() {
            boolean fullScreen = control.isFullScreen();
            return fullScreen ? "fullscreen" : "normal";
        }

        @Override
        public String getBitrateMode() {
            return bitrateEnabled ? "1" : "0";
        }

        @Override
        public int getCurrentBitrate() {
            // Returns the current bitrate divided by 1000 when the control reports one, otherwise
            // the default bandwidth unscaled; for example, 1500000 gives 1500, and no current
            // bitrate with a default of 800 gives 800.
            return readCurrentBitrate(control, defaultBandwidth);
        }

        @Override
        public int getDropFrameCount() {
            return control.getDropFrameCount();
        }

        @Override
        public int getBandwidth() {
            return control.getBandwidth();
        }

        @Override
        public String getMultiCDNBytesString() {
            return control.getMultiCDNBytesString();
        }

        @Override
        public Map<String, String> getCodecInfo() {
            return control.getCodecInformation();
        }

        @Override
        public String getPlayerVersion() {
            return "17.0704-1";
        }

        void updateBitrate(final DataType.IdBitrate bitrate) {
            // A null bitrate or a bitrate of zero or less disables bitrate mode.
            this.bitrateEnabled = bitrate != null && bitrate.bitrate > 0;
        }

        private int readCurrentBitrate(final MediaControl control, int defaultBitrate) {
            int bitrate = defaultBitrate;
            DataType.IdBitrate idBitrate = control.getCurrentBitrate();
            if (idBitrate != null) {
                bitrate = idBitrate.bitrate / 1000;
            }
            return bitrate;
        }

        /**
         * Returns 0 when the control or its configurator is null, which leaves bitrate mode
         * disabled.
         */
        private int readDefaultBandwidth(final MediaControl control) {
            if (control != null) {
                MediaConfigurator configurator = control.getConfigurator();
                if (configurator != null) {
                    return configurator.getDefaultBandwidth();
                }
            }

            return 0;
        }
    }

}

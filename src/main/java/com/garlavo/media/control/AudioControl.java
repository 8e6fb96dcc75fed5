/*
 * AudioControl forwards each supported MediaControl call to a wrapped target and returns a fixed
 * default (null, false, 0, DECODER_UNSPECIFIED, DATA_SOURCE_TYPE_UNKNOWN or a speed of 1.0) when
 * nothing is wrapped, so wrap must run before any call has an effect. When the target is a
 * MediaPlayerManager, wrap builds a MediaEventsListener and installs it in the manager's callback
 * slot and its six single listener slots. That one dispatcher then fans each event out to ordered
 * sets filled by the add and remove methods. Wrapping another AudioControl shares that wrapper's
 * dispatcher, so listeners added through either instance land in the same sets. destroy undoes
 * wrap, and the single-slot listener setters and the deprecated video, caption and screen methods
 * throw instead of forwarding.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@code AudioControl} wraps a {@link MediaControl} and forwards calls to it.
 * When it wraps a {@link MediaPlayerManager}, the player's events are
 * dispatched to any number of registered listeners and callbacks.
 */
public class AudioControl implements MediaControl {

    /**
     * Every forwarding method checks this for null, so between construction and wrap, and again
     * after destroy, calls do nothing and queries return their default values.
     */
    private MediaControl target;
    /**
     * Non-null only when this instance itself wrapped a MediaPlayerManager and installed the
     * dispatcher in it. destroy releases the media and unregisters listeners only when this is
     * set, so a wrapper around another AudioControl never releases the inner manager.
     */
    private MediaPlayerManager playerManager;
    /**
     * The dispatcher that add and remove methods write into. It stays null when the target is
     * neither a MediaPlayerManager nor an AudioControl, and then every add or remove call is
     * silently ignored.
     */
    private MediaEventsListener eventsListener;

    /**
     * This method wraps the specified media control instance so that the
     * instance can be managed with {@link AudioControl} consistently.
     * <p>
     * 本方法封装指定的媒体控制实体，以使其可通过{@code AudioControl}一致的管理
     *
     * @param player the media control that wrapped, it can be one of the
     *            implementations of {@link MediaControl}, include
     *            {@link AudioControl} instance
     * @return the {@code AudioControl} instance, for chained calling
     * @see #destroy()
     */
    public AudioControl wrap(MediaControl player) {
        // Remove any previous listeners
        destroy();

        // Assigned only after destroy() has run. If the same manager is wrapped again, destroy has
        // already called releaseMedia on it and cleared its slots, so re-wrapping it restarts from
        // a released state.
        target = player;
        // Wrap the target
        if (player instanceof MediaPlayerManager) {
            // The cast keeps the manager for destroy and for registerListeners, which need the
            // concrete MediaPlayerManager setters.
            playerManager = (MediaPlayerManager) player;
            // A fresh dispatcher is made on every wrap, so listeners and callbacks added under an
            // earlier wrap are not carried over and must be added again.
            eventsListener = new MediaEventsListener();
            // Installs the new dispatcher in all seven manager slots, replacing whatever single
            // listeners the manager held before.
            registerListeners(playerManager, eventsListener);
        } else if (player instanceof AudioControl) {
            // Copies the inner wrapper's dispatcher reference, so adds through either wrapper
            // reach the same sets. A later wrap or destroy on the inner wrapper gives it a new or
            // null dispatcher, but this copy keeps pointing at the old one until this wrapper is
            // re-wrapped or destroyed.
            eventsListener = ((AudioControl) player).eventsListener;
        }
        // Returning this lets wrap be chained straight into other calls on the same instance.
        return this;
    }

    /**
     * This method will unset any previous wrapped media control instance,
     * invalid all interface of {@code AudioControl}.
     * <p>
     * 本方法将使之前封装的媒体控制实体无效，并移除相关控制方法。
     *
     * @see #wrap(MediaControl)
     */
    public void destroy() {
        // Clearing the target first turns every forwarding method into a no-op or default return
        // from this point on.
        target = null;
        // Dropping the reference makes add and remove calls no-ops. The old sets stay installed in
        // the manager until the unregistering call below.
        eventsListener = null;
        if (playerManager != null) {
            // The media is released while the dispatcher is still installed, so any event the
            // manager raises during releaseMedia still finds the registered callbacks.
            playerManager.releaseMedia();
            // Passing null clears all seven slots, so the manager no longer holds the dispatcher
            // or reaches the listeners added to it.
            registerListeners(playerManager, null);
            playerManager = null;
            // Only a request to run garbage collection; the JVM may ignore it.
            System.gc();
        }
    }

    @Override
    public void setConfigurator(MediaConfigurator configurator) {
        if (target != null) {
            target.setConfigurator(configurator);
        }
    }

    @Override
    public MediaConfigurator getConfigurator() {
        return target != null ? target.getConfigurator() : null;
    }

    @Override
    public void setMediaStrategy(MediaStrategy strategy) {
        if (target != null) {
            target.setMediaStrategy(strategy);
        }
    }

    @Override
    public MediaStrategy getMediaStrategy() {
        return target != null ? target.getMediaStrategy() : null;
    }

    @Override
    public int getCurrentDecoder() {
        // With no target the decoder reads as DECODER_UNSPECIFIED, the interface's constant for no
        // chosen decoder.
        return target != null ? target.getCurrentDecoder() : DECODER_UNSPECIFIED;
    }

    @Override
    public NeuPlayer getRawPlayer() {
        return target != null ? target.getRawPlayer() : null;
    }

    @Override
    public boolean isMediaEnabled() {
        return target != null ? target.isMediaEnabled() : false;
    }

    @Override
    public void setMediaEnabled(boolean enabled) {
        if (target != null) {
            target.setMediaEnabled(enabled);
        }
    }

    @Override
    public void setRequestHeaders(Map<String, String> headers) {
        if (target != null) {
            target.setRequestHeaders(headers);
        }
    }

    @Override
    public void setRequestTimeout(int connectionTimeout, int readTimeout, int readAllTimeout) {
        if (target != null) {
            target.setRequestTimeout(connectionTimeout, readTimeout, readAllTimeout);
        }
    }

    @Override
    public void setKeyRedirect(String url, String data) {
        if (target != null) {
            target.setKeyRedirect(url, data);
        }
    }

    @Override
    public void setKeyRedirect(String url, byte[] data) {
        if (target != null) {
            target.setKeyRedirect(url, data);
        }
    }

    /**
     * The declared NullPointerException can only come from the target. With no target the request
     * is dropped without any check.
     */
    @Override
    public void openMedia(MediaRequest request) throws NullPointerException {
        if (target != null) {
            target.openMedia(request);
        }
    }

    @Override
    public void restartMedia() {
        if (target != null) {
            target.restartMedia();
        }
    }

    @Override
    public void resumeMedia() {
        if (target != null) {
            target.resumeMedia();
        }
    }

    @Override
    public void pauseMedia() {
        if (target != null) {
            target.pauseMedia();
        }
    }

    @Override
    public void releaseMedia() {
        if (target != null) {
            target.releaseMedia();
        }
    }

    @Override
    public void seekTo(long position) {
        if (target != null) {
            target.seekTo(position);
        }
    }

    @Override
    public void toLive() {
        if (target != null) {
            target.toLive();
        }
    }

    @Override
    public void mute(boolean mute) {
        if (target != null) {
            target.mute(mute);
        }
    }

    @Override
    public boolean isMute() {
        return target != null ? target.isMute() : false;
    }

    @Override
    public boolean isPlaying() {
        return target != null ? target.isPlaying() : false;
    }

    @Override
    public boolean isBuffering() {
        return target != null ? target.isBuffering() : false;
    }

    @Override
    public boolean isCompleted() {
        return target != null ? target.isCompleted() : false;
    }

    @Override
    public boolean isLive() {
        return target != null ? target.isLive() : false;
    }

    @Override
    public MediaRequest getMediaRequest() {
        return target != null ? target.getMediaRequest() : null;
    }

    @Override
    public int getDataSourceType() {
        // Both source-type queries fall back to DATA_SOURCE_TYPE_UNKNOWN when nothing is wrapped.
        return target != null ? target.getDataSourceType() : DATA_SOURCE_TYPE_UNKNOWN;
    }

    @Override
    public int getSuggestedDataSourceType() {
        return target != null ? target.getSuggestedDataSourceType() : DATA_SOURCE_TYPE_UNKNOWN;
    }

    @Override
    public long getCurrentPosition() {
        // Position falls back to 0 as a long here, while duration below falls back to an int 0,
        // matching the two return types.
        return target != null ? target.getCurrentPosition() : 0L;
    }

    @Override
    public int getDuration() {
        return target != null ? target.getDuration() : 0;
    }

    @Override
    public DataType.SeekRange getSeekRange() {
        return target != null ? target.getSeekRange() : null;
    }

    @Override
    public int getDropFrameCount() {
        return target != null ? target.getDropFrameCount() : 0;
    }

    @Override
    public long getBytesLoaded() {
        return target != null ? target.getBytesLoaded() : 0;
    }

    @Override
    public MultiCDNBytes[] getMultiCDNBytes() {
        return target != null ? target.getMultiCDNBytes() : null;
    }

    @Override
    public String getMultiCDNBytesString() {
        return target != null ? target.getMultiCDNBytesString() : null;
    }

    @Override
    public MediaError getLastError() {
        return target != null ? target.getLastError() : null;
    }

    @Override
    public Map<String, String> getCodecInformation() {
        return target != null ? target.getCodecInformation() : null;
    }

    @Override
    @Deprecated
    public void setRestartConditions(int conditions) {
        if (target != null) {
            target.setRestartConditions(conditions);
        }
    }

    @Override
    public boolean isMbr() {
        return target != null ? target.isMbr() : false;
    }

    @Override
    public List<DataType.IdBitrate> getBitrates() {
        return target != null ? target.getBitrates() : null;
    }

    @Override
    public DataType.IdBitrate getCurrentBitrate() {
        return target != null ? target.getCurrentBitrate() : null;
    }

    @Override
    public void setDefaultBandwidth(int bandwidth) {
        // Bandwidth and bitrate defaults share one path, so the target always receives
        // setDefaultBitrate and never setDefaultBandwidth through this wrapper.
        setDefaultBitrate(bandwidth);
    }

    @Override
    public void setDefaultBitrate(int bitrate) {
        if (target != null) {
            target.setDefaultBitrate(bitrate);
        }
    }

    @Override
    public int getBandwidth() {
        return target != null ? target.getBandwidth() : 0;
    }

    @Override
    public void setBandwidthRange(int min, int max) {
        if (target != null) {
            target.setBandwidthRange(min, max);
        }
    }

    @Override
    public void switchBitrate(DataType.IdBitrate bitrate) {
        if (target != null) {
            target.switchBitrate(bitrate);
        }
    }

    @Override
    public boolean isMultiAudioStreams() {
        return target != null ? target.isMultiAudioStreams() : false;
    }

    @Override
    public List<DataType.IdLanguage> getAudioStreams() {
        return target != null ? target.getAudioStreams() : null;
    }

    @Override
    public DataType.IdLanguage getCurrentAudioStream() {
        return target != null ? target.getCurrentAudioStream() : null;
    }

    @Override
    public void setDefaultLanguage(String language) {
        // The one-argument form passes a null name, so the target only ever receives the
        // two-argument setDefaultLanguage.
        setDefaultLanguage(language, null);
    }

    @Override
    public void setDefaultLanguage(String language, String name) {
        if (target != null) {
            target.setDefaultLanguage(language, name);
        }
    }

    @Override
    public void switchAudioStream(DataType.IdLanguage stream) {
        if (target != null) {
            target.switchAudioStream(stream);
        }
    }

    @Override
    public List<DataType.IdLanguage> getSubtitles() {
        if (target != null) {
            return target.getSubtitles();
        }
        return null;
    }

    @Override
    public DataType.IdLanguage getCurrentSubtitle() {
        if (target != null) {
            return target.getCurrentSubtitle();
        }
        return null;
    }

    @Override
    public void switchSubtitle(DataType.IdLanguage subtitle) {
        if (target != null) {
            target.switchSubtitle(subtitle);
        }
    }

    @Override
    public boolean isInDebugMode() {
        return target != null ? target.isInDebugMode() : false;
    }

    @Override
    public String getDebugInformation() {
        return target != null ? target.getDebugInformation() : null;
    }

    @Override
    public void switchDebugMode(boolean on) {
        if (target != null) {
            target.switchDebugMode(on);
        }
    }

    @Override
    @Deprecated
    public boolean hasClosedCaption() {
        // This and the other deprecated closed-caption, screen and video-size methods throw
        // whether or not a target is wrapped, so callers must not route these calls through this
        // class.
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public int getCurrentClosedCaption() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void setDefaultClosedCaption(int channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void switchClosedCaption(int channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public boolean isFullScreen() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void setFullScreen(boolean fullScreen) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public void setScreenOnWhilePlaying(boolean screenOn) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public int getVideoWidth() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public int getVideoHeight() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPlaybackSpeed(double speed) {
        if (target != null) {
            target.setPlaybackSpeed(speed);
        }
    }

    @Override
    public double getPlaybackSpeed() {
        // 1.0 is the fallback speed when nothing is wrapped, so callers scaling by the result keep
        // normal speed.
        return target != null ? target.getPlaybackSpeed() : 1.0;
    }

    @Override
    public void setMediaConnection(MediaConnection connection) {
        if (target != null) {
            target.setMediaConnection(connection);
        }
    }

    @Override
    public boolean isMediaConnectionEnabled() {
        return target != null ? target.isMediaConnectionEnabled() : false;
    }

    @Override
    public MediaConnection getMediaConnection() {
        return target != null ? target.getMediaConnection() : null;
    }

    @Override
    public boolean checkExtraFeatures(int extraFeatures) {
        return target != null ? target.checkExtraFeatures(extraFeatures) : false;
    }

    @Override
    public void setAdvertisementMode(int mode) {
        if (target != null) {
            target.setAdvertisementMode(mode);
        }
    }

    @Override
    public boolean isAdvertisementCompleted() {
        return target != null ? target.isAdvertisementCompleted() : false;
    }

    @Override
    public MediaAdvertisement getAdvertisement() {
        return target != null ? target.getAdvertisement() : null;
    }

    @Override
    public void setAdvertisement(MediaAdvertisement ad) {
        if (target != null) {
            target.setAdvertisement(ad);
        }
    }

    @Override
    public boolean openAdvertisement(Runnable runnable) {
        if (target != null) {
            // With no target this returns false and never runs the given runnable itself.
            return target.openAdvertisement(runnable);
        }
        return false;
    }

    @Override
    public void resumeAdvertisement() {
        if (target != null) {
            target.resumeAdvertisement();
        }
    }

    @Override
    public void pauseAdvertisement() {
        if (target != null) {
            target.pauseAdvertisement();
        }
    }

    @Override
    public void setMediaAnalytics(MediaAnalytics analytics) {
        if (target != null) {
            target.setMediaAnalytics(analytics);
        }
    }

    @Override
    @Deprecated
    public void setOnPreparedListener(OnPreparedListener listener) {
        // The manager's prepared slot is held by the dispatcher installed in wrap, so this throws.
        // Prepared listeners are added with addOnPreparedListener instead.
        throw new UnsupportedOperationException();
    }

    public void addOnPreparedListener(OnPreparedListener listener) {
        // Ignored when the listener is null or no dispatcher exists. That includes adds made
        // before wrap, which are lost rather than queued.
        if (listener != null && eventsListener != null) {
            // The LinkedHashSet skips a listener that is already present, so adding one twice
            // still calls it once, in the order it was first added.
            eventsListener.preparedListeners.add(listener);
        }
    }

    public void removeOnPreparedListener(OnPreparedListener listener) {
        if (listener != null && eventsListener != null) {
            // Removal matches by equals and hashCode. Removing a listener that was never added has
            // no effect.
            eventsListener.preparedListeners.remove(listener);
        }
    }

    @Override
    @Deprecated
    public void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnCuePointEventListener(MediaControl.OnCuePointEventListener listener) {
        // Cue point listeners are neither forwarded nor held by the dispatcher; this throws even
        // when a target is wrapped.
        throw new UnsupportedOperationException();
    }

    public void addOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.id3DataStreamUpdateListeners.add(listener);
        }
    }

    public void removeOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.id3DataStreamUpdateListeners.remove(listener);
        }
    }

    @Override
    @Deprecated
    public void setOnCodecInformationReadyListener(OnCodecInformationReadyListener listener) {
        throw new UnsupportedOperationException();
    }

    public void addOnCodecInformationReadyListener(OnCodecInformationReadyListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.codecInformationReadyListeners.add(listener);
        }
    }

    public void removeOnCodecInformationReadyListener(OnCodecInformationReadyListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.codecInformationReadyListeners.remove(listener);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        throw new UnsupportedOperationException();
    }

    public void addOnCompletionListener(OnCompletionListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.completionListeners.add(listener);
        }
    }

    public void removeOnCompletionListener(OnCompletionListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.completionListeners.remove(listener);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        throw new UnsupportedOperationException();
    }

    public void addOnErrorListener(OnErrorListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.errorListeners.add(listener);
        }
    }

    public void removeOnErrorListener(OnErrorListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.errorListeners.remove(listener);
        }
    }

    @Override
    public void setOnRequestRestartListener(MediaControl.OnRequestRestartListener listener) {
        throw new UnsupportedOperationException();
    }

    public void addOnRequestRestartListener(MediaControl.OnRequestRestartListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.requestRestartListeners.add(listener);
        }
    }

    public void removeOnRequestRestartListener(MediaControl.OnRequestRestartListener listener) {
        if (listener != null && eventsListener != null) {
            eventsListener.requestRestartListeners.remove(listener);
        }
    }

    @Override
    @Deprecated
    public void setOnFullScreenChangedListener(OnFullScreenChangedListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnAdStitcherUpdateListener(OnAdStitcherUpdateListener listener) {
        // Ad stitcher listeners also throw here rather than being forwarded to the target.
        throw new UnsupportedOperationException();
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener) throws NullPointerException, IllegalArgumentException {
        // Position listeners bypass the dispatcher and are registered on the current target
        // directly, so wrap does not move them to a new target.
        if (target != null) {
            target.addOnPositionUpdateListener(listener);
        }
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener, long position) throws NullPointerException, IllegalArgumentException {
        if (target != null) {
            target.addOnPositionUpdateListener(listener, position);
        }
    }

    @Override
    public void removeOnPositionUpdateListener(OnPositionUpdateListener listener) {
        if (target != null) {
            target.removeOnPositionUpdateListener(listener);
        }
    }

    /**
     * Callbacks receive every Callback event the manager raises through setCallback. The same
     * null and no-dispatcher rules apply as for the listener add methods.
     */
    public void addCallback(Callback callback) {
        // As with the listener add methods, a callback given before wrap, or while the target has
        // no dispatcher, is dropped.
        if (callback != null && eventsListener != null) {
            eventsListener.callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {

        if (callback != null && eventsListener != null) {
            eventsListener.callbacks.remove(callback);
        }
    }

    /**
     * Sets the callback and all six listener slots from one argument. A dispatcher installs
     * fan-out, and null clears every slot at once.
     */
    private static void registerListeners(MediaPlayerManager manager, MediaEventsListener listener) {
        // setCallback receives the same object as the other slots, which is why
        // MediaEventsListener implements Callback along with the six listener interfaces.
        manager.setCallback(listener);
        manager.setOnPreparedListener(listener);
        manager.setOnID3DataStreamUpdateListener(listener);
        manager.setOnCodecInformationReadyListener(listener);
        manager.setOnCompletionListener(listener);
        manager.setOnErrorListener(listener);
        manager.setOnRequestRestartListener(listener);
    }

    /**
     * Holds one ordered set per event kind and relays each event to every member in insertion
     * order. Adding to or removing from a set from inside a callback while that set is being
     * iterated makes the LinkedHashSet iterator throw ConcurrentModificationException.
     */
    private static class MediaEventsListener implements
            Callback,
            OnCodecInformationReadyListener,
            OnCompletionListener,
            OnErrorListener,
            OnID3DataStreamUpdateListener,
            OnPreparedListener,
            OnRequestRestartListener {

        /**
         * Package-visible, so the outer class's add and remove methods change these sets directly,
         * with no locking.
         */
        Set<OnPreparedListener> preparedListeners = new LinkedHashSet<>();
        Set<OnID3DataStreamUpdateListener> id3DataStreamUpdateListeners = new LinkedHashSet<>();
        Set<OnCodecInformationReadyListener> codecInformationReadyListeners = new LinkedHashSet<>();
        Set<OnCompletionListener> completionListeners = new LinkedHashSet<>();
        Set<OnErrorListener> errorListeners = new LinkedHashSet<>();
        Set<OnRequestRestartListener> requestRestartListeners = new LinkedHashSet<>();

        Set<Callback> callbacks = new LinkedHashSet<>();

        // Global listeners
        @Override
        public void onPrepared() {
            // When the set is empty the event is simply dropped.
            for (OnPreparedListener listener : preparedListeners) {
                listener.onPrepared();
            }
        }

        @Override
        public void onID3DataStreamUpdate(long dts, long sequence, byte[] data, int length) {
            for (OnID3DataStreamUpdateListener listener : id3DataStreamUpdateListeners) {
                // Every listener receives the same data array. Any change one listener makes to it
                // is seen by the listeners after it.
                listener.onID3DataStreamUpdate(dts, sequence, data, length);
            }
        }

        @Override
        public void onCodecInformationReady(Map<String, String> information) {
            for (OnCodecInformationReadyListener listener : codecInformationReadyListeners) {
                // The same information map instance is passed to each listener in turn.
                listener.onCodecInformationReady(information);
            }
        }

        @Override
        public void onCompletion() {
            for (OnCompletionListener listener : completionListeners) {
                listener.onCompletion();
            }
        }

        @Override
        public void onError(CharSequence errorMessage) {
            for (OnErrorListener listener : errorListeners) {
                // Each error listener receives the same message. An exception thrown by one
                // listener stops delivery to the rest.
                listener.onError(errorMessage);
            }
        }

        @Override
        public boolean onRequestRestart(Long seekPosition) {
            // false is the answer when no listener is registered.
            boolean result = false;
            for (OnRequestRestartListener listener : requestRestartListeners) {
                // All listeners are called, with no stop at the first true, and the result is true
                // if any listener returned true. For example, answers false, true, false give
                // true, and the third listener still runs.
                result = listener.onRequestRestart(seekPosition) ? true : result;
            }
            return result;
        }

        // Callback
        @Override
        public void onDecoderChanged(int decoder) {
            // Callback events are relayed in insertion order to the set filled by addCallback.
            for (Callback callback : callbacks) {
                callback.onDecoderChanged(decoder);
            }
        }

        @Override
        public void onOpen(MediaRequest request) {
            for (Callback callback : callbacks) {
                callback.onOpen(request);
            }
        }

        @Override
        public void onPreparing(MediaRequest request) {
            for (Callback callback : callbacks) {
                callback.onPreparing(request);
            }
        }

        @Override
        public void onResume(boolean fromPause) {
            for (Callback callback : callbacks) {
                callback.onResume(fromPause);
            }
        }

        @Override
        public void onPause(boolean fromResume) {
            for (Callback callback : callbacks) {
                callback.onPause(fromResume);
            }
        }

        @Override
        public void onSeek(long seekPosition) {
            for (Callback callback : callbacks) {
                callback.onSeek(seekPosition);
            }
        }

        @Override
        public void onSeekLive() {
            for (Callback callback : callbacks) {
                callback.onSeekLive();
            }
        }

        @Override
        public void onSeekCompleted() {
            for (Callback callback : callbacks) {
                callback.onSeekCompleted();
            }
        }

        @Override
        @Deprecated
        public void onSeekRangeChanged(DataType.SeekRange seekRange) {
            // Still relayed even though deprecated, so callbacks that implement it keep receiving
            // seek range changes.
            for (Callback callback : callbacks) {
                callback.onSeekRangeChanged(seekRange);
            }
        }

        @Override
        public void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int bitrateId) {
            for (Callback callback : callbacks) {
                callback.onBitrateLoaded(bitrates, bitrateId);
            }
        }

        @Override
        @Deprecated
        public void onBitrateChanged(int bitrateId) {
            for (Callback callback : callbacks) {
                // Deprecated like onSeekRangeChanged and still relayed to every callback in order.
                callback.onBitrateChanged(bitrateId);
            }
        }

        @Override
        public void onBitrateSwitched(DataType.IdBitrate bitrate) {
            for (Callback callback : callbacks) {
                callback.onBitrateSwitched(bitrate);
            }
        }

        @Override
        public void onAudioStreamLoaded(List<DataType.IdLanguage> streams, int streamId) {
            for (Callback callback : callbacks) {
                callback.onAudioStreamLoaded(streams, streamId);
            }
        }

        @Override
        public void onAudioStreamSwitched(DataType.IdLanguage stream) {
            for (Callback callback : callbacks) {
                callback.onAudioStreamSwitched(stream);
            }
        }

        @Override
        public void onSubtitleLoaded(List<DataType.IdLanguage> subtitles, int id) {
            for (Callback callback : callbacks) {
                callback.onSubtitleLoaded(subtitles, id);
            }
        }

        @Override
        public void onSubtitleSwitched(DataType.IdLanguage subtitle) {
            for (Callback callback : callbacks) {
                callback.onSubtitleSwitched(subtitle);
            }
        }

        @Override
        public void onDebugModeChanged(boolean inDebugMode) {
            for (Callback callback : callbacks) {
                callback.onDebugModeChanged(inDebugMode);
            }
        }

        @Override
        public void onBufferStateChanged(boolean buffering) {
            for (Callback callback : callbacks) {
                // Each buffering start and end reaches every callback, in the order they were
                // added.
                callback.onBufferStateChanged(buffering);
            }
        }

        @Override
        public void onBufferTime(long bufferTime) {
            for (Callback callback : callbacks) {
                callback.onBufferTime(bufferTime);
            }
        }

        @Override
        public void onClosedCaptionDetected(int channel) {
            for (Callback callback : callbacks) {
                // Closed-caption events are still relayed to callbacks even though the caption
                // methods of this class throw.
                callback.onClosedCaptionDetected(channel);
            }
        }

        @Override
        public void onClosedCaptionSwitched(int channel) {
            for (Callback callback : callbacks) {
                callback.onClosedCaptionSwitched(channel);
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            for (Callback callback : callbacks) {
                callback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onConnectionChanged(MediaConnection connection, boolean enabled) {
            for (Callback callback : callbacks) {
                callback.onConnectionChanged(connection, enabled);
            }
        }

        @Override
        public void onConnectionStatusUpdated() {
            for (Callback callback : callbacks) {
                callback.onConnectionStatusUpdated();
            }
        }

        @Override
        public void onAdvertisementStart(MediaAdvertisement ad) {
            for (Callback callback : callbacks) {
                callback.onAdvertisementStart(ad);
            }
        }

        @Override
        public void onAdvertisementPrepared(MediaAdvertisement ad) {
            for (Callback callback : callbacks) {
                callback.onAdvertisementPrepared(ad);
            }
        }

        @Override
        public void onAdvertisementStop(MediaAdvertisement ad) {
            for (Callback callback : callbacks) {
                callback.onAdvertisementStop(ad);
            }
        }

        @Override
        public void onReset(boolean openingMeida) {
            for (Callback callback : callbacks) {
                // The flag is passed on unchanged under the parameter name the interface uses.
                callback.onReset(openingMeida);
            }
        }

        @Override
        public void onRelease(boolean openingMeida) {
            for (Callback callback : callbacks) {
                // With a manager this wrapper owns, destroy calls releaseMedia while the
                // dispatcher is still installed. Any onRelease the manager raises during that call
                // therefore reaches the callbacks here.
                callback.onRelease(openingMeida);
            }
        }
    }
}

/*
 * Declares the contract of a media player controller: constants for player states, data source
 * kinds, ad modes, decoders and bandwidth defaults, then setters for configuration, listener
 * registration, playback commands and state queries. Single-purpose listener interfaces carry
 * individual events back to the app, while Callback groups the whole lifecycle of notifications in
 * one sink. SimpleCallback lets a subclass override only the events it needs. WrappedCallback
 * forwards each event to a replaceable delegate and drops it when none is set. PlaybackSpeed
 * collects named multipliers for setPlaybackSpeed.
 */
package com.garlavo.media.control;

import com.garlavo.media.control.assist.AdStitching;
import com.garlavo.media.core.DataType;
import com.garlavo.media.core.NeuPlayer;

import java.util.List;
import java.util.Map;

/** Interface definition for media controlling. */
public interface MediaControl {
  String VERSION = "7.0503";

  /**
   * Player state codes run from 0 for idle through 6 for error; they are plain ints, so nothing in
   * this interface rejects an out-of-range value.
   */
  int STATE_IDLE = 0;
  int STATE_PREPARING = 1;
  int STATE_PREPARED = 2;
  int STATE_PLAYING = 3;
  int STATE_PAUSED = 4;
  int STATE_COMPLETED = 5;
  int STATE_ERROR = 6;

  /**
   * Data source kinds as returned by getDataSourceType and getSuggestedDataSourceType, with 0 kept
   * for the unknown kind.
   */
  int DATA_SOURCE_TYPE_UNKNOWN = 0;
  int DATA_SOURCE_TYPE_ARCHIVE = 1;
  int DATA_SOURCE_TYPE_LIVE = 2;
  int DATA_SOURCE_TYPE_OFFLINE_MP4 = 3;

  /**
   * One shared IdBitrate for automatic selection, built with BITRATE_ID_AUTO (-1) as its id and 0
   * and null for the other arguments; the qualified name MediaControl.BITRATE_ID_AUTO is what lets
   * this initializer refer to a constant declared further down.
   */
  DataType.IdBitrate BITRATE_AUTO = new DataType.IdBitrate(MediaControl.BITRATE_ID_AUTO, 0, null);

  /**
   * Ad modes are bit flags: BEFORE is 1, AFTER is 2 and BOTH is 1 | 2 = 3, so each part of a mode
   * passed to setAdvertisementMode can be tested separately with a bitwise AND.
   */
  int AD_MODE_NONE = 0;
  int AD_MODE_BEFORE_PREPARING = 1;
  int AD_MODE_AFTER_PREPARING = 2;
  int AD_MODE_BOTH = AD_MODE_BEFORE_PREPARING | AD_MODE_AFTER_PREPARING;

  /**
   * Decoder codes as reported by getCurrentDecoder and Callback.onDecoderChanged, with 0 as the
   * unspecified value.
   */
  int DECODER_UNSPECIFIED = 0;
  int DECODER_NATIVE_HARDWARE = 1;
  int DECODER_GARLAVO_HARDWARE = 2;
  int DECODER_GARLAVO_SOFTWARE = 3;
  int DECODER_CONNECTION = 4;

  /**
   * Channel value for the off setting used with setDefaultClosedCaption, switchClosedCaption and
   * getCurrentClosedCaption.
   */
  int CLOSED_CAPTION_CHANNEL_OFF = 0;

  /**
   * Flag value for checkExtraFeatures; at 1 it occupies the lowest bit of the features mask.
   */
  int EXTRA_FEATURE_INVALID_DURATION = 1;

  /**
   * The two restart conditions are distinct bits, 0x0001 and 0x0002, so they can be ORed into the
   * single mask taken by the deprecated setRestartConditions.
   */
  @Deprecated
  int RESTART_CONDITION_BITRATE_CHANGED = 0x0001;
  @Deprecated
  int RESTART_CONDITION_AUDIO_STREAM_CHANGED = 0x0002;

  /**
   * Bandwidth sentinels sit at 0 and -1, clear of any positive bandwidth; note that
   * BITRATE_ID_AUTO shares -1 with BANDWIDTH_NO_LIMIT, so a value must not be carried between the
   * bitrate id and bandwidth domains.
   */
  int BANDWIDTH_AUTO = 0;
  int BANDWIDTH_NO_LIMIT = -1;
  int BITRATE_ID_AUTO = -1;

  int MEDIA_ERROR_UNKNOWN = 1;

  /**
   * Defaults: a hardware decoder SDK range from 14 up to 999, a position update interval of 500
   * and a software bandwidth threshold of -1.
   */
  int DEFAULT_MIN_HARDWARE_DECODER_SDK = 14;
  int DEFAULT_MAX_HARDWARE_DECODER_SDK = 999;
  int DEFAULT_UPDATE_POSITION_INTERVAL = 500;
  int DEFAULT_SOFTWARE_BANDWIDTH_THRESHOLD = -1;

  /**
   * Configurator, strategy and connection each come as a setter and getter pair, so a value set
   * here is what the matching getter hands back to other parts of the player.
   */
  void setConfigurator(MediaConfigurator config);

  MediaConfigurator getConfigurator();

  MediaStrategy getMediaStrategy();

  void setMediaStrategy(MediaStrategy strategy);

  void setMediaConnection(MediaConnection connection);

  MediaConnection getMediaConnection();

  boolean isMediaConnectionEnabled();

  MediaAdvertisement getAdvertisement();

  void setAdvertisement(MediaAdvertisement advertisement);

  /**
   * Takes one of the AD_MODE_* values; AD_MODE_BOTH (3) combines the before and after flags.
   */
  void setAdvertisementMode(int mode);

  @Deprecated
  void setDefaultBandwidth(int bandwidth);

  void setDefaultClosedCaption(int channel);

  void setBandwidthRange(int minBandwidth, int maxBandwidth);

  /**
   * Two overloads: one sets audio and subtitle languages separately, the other takes a single
   * language string.
   */
  void setDefaultLanguage(String audioLanguage, String subtitleLanguage);

  void setDefaultLanguage(String language);

  void setScreenOnWhilePlaying(boolean keepScreenOn);

  /**
   * Speed is a double multiplier; PlaybackSpeed at the end of this interface names values from
   * 0.125 to 2.
   */
  void setPlaybackSpeed(double speed);

  double getPlaybackSpeed();

  /**
   * BITRATE_AUTO is the shared IdBitrate for the automatic choice, alongside the entries listed by
   * getBitrates.
   */
  void switchBitrate(DataType.IdBitrate bitrate);

  void switchAudioStream(DataType.IdLanguage audioStream);

  void switchSubtitle(DataType.IdLanguage subtitle);

  void switchClosedCaption(int channel);

  void switchDebugMode(boolean enabled);

  /**
   * Three limits for requests are set together in one call, so changing one means passing the
   * other two again.
   */
  void setRequestTimeout(int bufferingTimeout, int reconnectInterval, int maxAttempts);

  void setRequestHeaders(Map<String, String> requestHeaders);

  /**
   * Takes a bare bitrate id rather than an IdBitrate, so BITRATE_ID_AUTO (-1) is the id for the
   * automatic choice here.
   */
  void setDefaultBitrate(int bitrateId);

  @Deprecated
  void setRestartConditions(int restartConditions);

  /**
   * The two overloads share a name but take different inputs: one maps an old key string to a new
   * one, the other takes a server URL plus a certificate as raw bytes.
   */
  void setKeyRedirect(String oldKey, String newKey);

  void setKeyRedirect(String serverUrl, byte[] certificate);

  /**
   * Both overloads declare NullPointerException and IllegalArgumentException, so callers should
   * expect a null or rejected argument to throw rather than be ignored.
   */
  void addOnPositionUpdateListener(OnPositionUpdateListener listener)
      throws NullPointerException, IllegalArgumentException;

  void addOnPositionUpdateListener(OnPositionUpdateListener listener, long updateInterval)
      throws NullPointerException, IllegalArgumentException;

  /**
   * Position listeners are added and removed, so several can be registered, while the set* methods
   * below each take a single listener per kind.
   */
  void removeOnPositionUpdateListener(OnPositionUpdateListener listener);

  void setOnPreparedListener(OnPreparedListener listener);

  void setOnErrorListener(OnErrorListener listener);

  void setOnRequestRestartListener(OnRequestRestartListener listener);

  void setOnCuePointEventListener(OnCuePointEventListener listener);

  void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener listener);

  void setOnAdStitcherUpdateListener(OnAdStitcherUpdateListener listener);

  void setOnCompletionListener(OnCompletionListener listener);

  void setOnFullScreenChangedListener(OnFullScreenChangedListener listener);

  void setMediaAnalytics(MediaAnalytics analytics);

  void setOnCodecInformationReadyListener(OnCodecInformationReadyListener listener);

  /**
   * Gives direct access to the underlying NeuPlayer beneath this control layer.
   */
  NeuPlayer getRawPlayer();

  /**
   * Takes a mask built from EXTRA_FEATURE_* flags.
   */
  boolean checkExtraFeatures(int features);

  /**
   * Pause and resume are split between the main media and the advertisement, so each must be
   * driven with its own pair of calls.
   */
  void pauseMedia();

  void pauseAdvertisement();

  void resumeMedia();

  void resumeAdvertisement();

  void seekTo(long position);

  /**
   * Pairs with isLive and Callback.onSeekLive.
   */
  void toLive();

  void restartMedia();

  void releaseMedia();

  void mute(boolean mute);

  MediaRequest getMediaRequest();

  boolean isMediaEnabled();

  void setMediaEnabled(boolean enabled);

  /**
   * Position is a long while getDuration further down returns an int, so mixing the two in
   * arithmetic widens the duration.
   */
  long getCurrentPosition();

  /**
   * Seekable window as a SeekRange; the matching Callback.onSeekRangeChanged is deprecated.
   */
  DataType.SeekRange getSeekRange();

  boolean isPlaying();

  boolean isLive();

  boolean isCompleted();

  boolean isAdvertisementCompleted();

  boolean isMbr();

  boolean isBuffering();

  boolean isFullScreen();

  void setFullScreen(boolean fullScreen);

  List<DataType.IdBitrate> getBitrates();

  DataType.IdBitrate getCurrentBitrate();

  boolean isMultiAudioStreams();

  List<DataType.IdLanguage> getAudioStreams();

  DataType.IdLanguage getCurrentAudioStream();

  List<DataType.IdLanguage> getSubtitles();

  DataType.IdLanguage getCurrentSubtitle();

  /**
   * Paired with OnErrorListener, which gets only a message, while this returns the full
   * MediaError.
   */
  MediaError getLastError();

  int getDuration();

  int getBandwidth();

  int getVideoWidth();

  int getVideoHeight();

  boolean isMute();

  /**
   * Declares NullPointerException, so a null request throws instead of being skipped.
   */
  void openMedia(MediaRequest request) throws NullPointerException;

  /**
   * Returns a boolean and takes a Runnable, whose parameter name ties it to the ad's prepared
   * step.
   */
  boolean openAdvertisement(Runnable preparedCallback);

  int getCurrentDecoder();

  long getBytesLoaded();

  int getDropFrameCount();

  Map<String, String> getCodecInformation();

  /**
   * Both return one of the DATA_SOURCE_TYPE_* values.
   */
  int getSuggestedDataSourceType();

  int getDataSourceType();

  boolean isInDebugMode();

  String getDebugInformation();

  /**
   * Per-CDN byte counts come both as an array and as a single string.
   */
  MultiCDNBytes[] getMultiCDNBytes();

  String getMultiCDNBytesString();

  boolean hasClosedCaption();

  int getCurrentClosedCaption();

  // ================================================================================================
  // Listeners definitions.
  // ================================================================================================

  interface OnPreparedListener {
    /**
     * Each listener has one or two methods, so the single-method ones can be supplied as lambdas.
     */
    void onPrepared();
  }

  interface OnErrorListener {
    /**
     * The error text arrives as a CharSequence, so a listener needing a String must call toString.
     */
    void onError(CharSequence message);
  }

  interface OnCompletionListener {
    void onCompletion();
  }

  interface OnCuePointEventListener {
    void onCueIn();

    void onCueOut();
  }

  interface OnID3DataStreamUpdateListener {
    /**
     * ID3 payloads arrive as a byte array with a separate size count, plus a presentation time and
     * duration as longs.
     */
    void onID3DataStreamUpdate(long ptsTime, long duration, byte[] data, int size);
  }

  interface OnAdStitcherUpdateListener {
    void onAdStart(AdStitching stitching);

    void onAdEnd();
  }

  interface OnRequestRestartListener {
    /**
     * The listener's boolean answer goes back to the caller; seekPosition is a boxed, deprecated
     * Long, so it may be null.
     */
    boolean onRequestRestart(@Deprecated Long seekPosition);
  }

  interface OnFullScreenChangedListener {
    void onFullScreenChanged(boolean fullScreen);
  }

  interface OnPositionUpdateListener {
    void onPositionUpdate(long currentPosition);
  }

  interface OnCodecInformationReadyListener {
    void onCodecInformationReady(Map<String, String> information);
  }

  // ================================================================================================
  // Callback definitions.
  // ================================================================================================

  interface Callback {
    /**
     * Full lifecycle sink: decoder, open and prepare, play, pause and seek, track loading and
     * switching, buffering, captions, video size, connection, advertisement, reset and release;
     * implementing it directly means writing every method.
     */
    void onDecoderChanged(int decoder);

    void onOpen(MediaRequest request);

    void onPreparing(MediaRequest request);

    /**
     * onResume and onPause each carry a flag named after the opposite transition.
     */
    void onResume(boolean fromPause);

    void onPause(boolean fromResume);

    void onSeek(long position);

    void onSeekLive();

    void onSeekCompleted();

    @Deprecated
    void onSeekRangeChanged(@Deprecated DataType.SeekRange seekRange);

    /**
     * The *Loaded events deliver the whole list plus the default as an int, while the *Switched
     * events deliver the chosen item itself.
     */
    void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int defaultBitrate);

    @Deprecated
    void onBitrateChanged(int bitrate);

    void onBitrateSwitched(DataType.IdBitrate bitrate);

    void onAudioStreamLoaded(List<DataType.IdLanguage> audioStreams, int defaultAudioStream);

    void onAudioStreamSwitched(DataType.IdLanguage audioStream);

    void onSubtitleLoaded(List<DataType.IdLanguage> subtitles, int defaultSubtitle);

    void onSubtitleSwitched(DataType.IdLanguage subtitle);

    void onDebugModeChanged(boolean isInDebug);

    void onBufferStateChanged(boolean isBuffering);

    void onBufferTime(long time);

    void onClosedCaptionDetected(int closedCaptionCount);

    void onClosedCaptionSwitched(int closedCaption);

    void onVideoSizeChanged(int width, int height);

    void onConnectionChanged(MediaConnection mediaConnection, boolean enabled);

    void onConnectionStatusUpdated();

    void onAdvertisementStart(MediaAdvertisement advertisement);

    void onAdvertisementPrepared(MediaAdvertisement advertisement);

    void onAdvertisementStop(MediaAdvertisement advertisement);

    /**
     * onReset and onRelease each carry a flag that separates a reset made while releasing, or a
     * release made for a change, from a plain one.
     */
    void onReset(boolean releasing);

    void onRelease(boolean forChange);
  }

  /**
   * Every Callback method has an empty body here, so a subclass overrides only the events it cares
   * about; being abstract, it cannot be created directly as a bare no-op.
   */
  abstract class SimpleCallback implements Callback {
    @Override
    public void onDecoderChanged(int decoder) {}

    @Override
    public void onOpen(MediaRequest request) {}

    @Override
    public void onPreparing(MediaRequest request) {}

    @Override
    public void onResume(boolean fromPause) {}

    @Override
    public void onPause(boolean fromResume) {}

    /**
     * The parameter names differ from Callback's, which Java allows since overriding depends only
     * on parameter types.
     */
    @Override
    public void onSeek(long seekPosition) {}

    @Override
    public void onSeekLive() {}

    @Override
    public void onSeekCompleted() {}

    @Override
    public void onSeekRangeChanged(@Deprecated DataType.SeekRange seekRange) {}

    @Override
    public void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int bitrateId) {}

    @Override
    @Deprecated
    public void onBitrateChanged(int bitrateId) {}

    @Override
    public void onBitrateSwitched(DataType.IdBitrate bitrate) {}

    @Override
    public void onAudioStreamLoaded(List<DataType.IdLanguage> audioStreams, int audioStream) {}

    @Override
    public void onAudioStreamSwitched(DataType.IdLanguage audioStream) {}

    @Override
    public void onSubtitleLoaded(List<DataType.IdLanguage> subtitles, int subtitle) {}

    @Override
    public void onSubtitleSwitched(DataType.IdLanguage subtitle) {}

    @Override
    public void onDebugModeChanged(boolean isInDebug) {}

    @Override
    public void onBufferStateChanged(boolean isBuffering) {}

    @Override
    public void onBufferTime(long time) {}

    @Override
    public void onClosedCaptionDetected(int closedCaptionCount) {}

    @Override
    public void onClosedCaptionSwitched(int closedCaption) {}

    @Override
    public void onVideoSizeChanged(int width, int height) {}

    @Override
    public void onConnectionChanged(MediaConnection mediaConnection, boolean enabled) {}

    @Override
    public void onConnectionStatusUpdated() {}

    @Override
    public void onAdvertisementStart(MediaAdvertisement advertisement) {}

    @Override
    public void onAdvertisementPrepared(MediaAdvertisement advertisement) {}

    @Override
    public void onAdvertisementStop(MediaAdvertisement advertisement) {}

    @Override
    public void onReset(boolean releasing) {}

    @Override
    public void onRelease(boolean forChange) {}
  }

  /**
   * Forwards each Callback event to a delegate that can be swapped at any time with setCallback;
   * while the delegate is null, every event is dropped without error.
   */
  class WrappedCallback implements Callback {

    /**
     * Null until setCallback is first called, and setCallback(null) detaches the delegate again.
     */
    private MediaControl.Callback callback;

    public void setCallback(MediaControl.Callback callback) {
      this.callback = callback;
    }

    public void onDecoderChanged(int decoder) {
      if (callback != null) {
        callback.onDecoderChanged(decoder);
      }
    }

    public void onOpen(MediaRequest request) {
      if (callback != null) {
        callback.onOpen(request);
      }
    }

    @Override
    public void onPreparing(MediaRequest request) {
      if (callback != null) {
        callback.onPreparing(request);
      }
    }

    public void onResume(boolean fromPause) {
      if (callback != null) {
        callback.onResume(fromPause);
      }
    }

    @Override
    public void onPause(boolean fromResume) {
      if (callback != null) {
        callback.onPause(fromResume);
      }
    }

    @Override
    public void onSeek(long seekPosition) {
      if (callback != null) {
        callback.onSeek(seekPosition);
      }
    }

    @Override
    public void onSeekLive() {
      if (callback != null) {
        callback.onSeekLive();
      }
    }

    @Override
    public void onSeekCompleted() {
      if (callback != null) {
        callback.onSeekCompleted();
      }
    }

    @Override
    public void onSeekRangeChanged(@Deprecated DataType.SeekRange seekRange) {
      if (callback != null) {
        callback.onSeekRangeChanged(seekRange);
      }
    }

    @Override
    public void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int bitrateId) {
      if (callback != null) {
        callback.onBitrateLoaded(bitrates, bitrateId);
      }
    }

    /**
     * Deprecated events are still forwarded, so a delegate relying on onBitrateChanged keeps
     * receiving it.
     */
    @Override
    @Deprecated
    public void onBitrateChanged(int bitrateId) {
      if (callback != null) {
        callback.onBitrateChanged(bitrateId);
      }
    }

    @Override
    public void onBitrateSwitched(DataType.IdBitrate bitrate) {
      if (callback != null) {
        callback.onBitrateSwitched(bitrate);
      }
    }

    @Override
    public void onAudioStreamLoaded(List<DataType.IdLanguage> audioStreams, int audioStream) {
      if (callback != null) {
        callback.onAudioStreamLoaded(audioStreams, audioStream);
      }
    }

    @Override
    public void onAudioStreamSwitched(DataType.IdLanguage audioStream) {
      if (callback != null) {
        callback.onAudioStreamSwitched(audioStream);
      }
    }

    @Override
    public void onSubtitleLoaded(List<DataType.IdLanguage> subtitles, int subtitle) {
      if (callback != null) {
        callback.onSubtitleLoaded(subtitles, subtitle);
      }
    }

    @Override
    public void onSubtitleSwitched(DataType.IdLanguage subtitle) {
      if (callback != null) {
        callback.onSubtitleSwitched(subtitle);
      }
    }

    @Override
    public void onDebugModeChanged(boolean isInDebug) {
      if (callback != null) {
        callback.onDebugModeChanged(isInDebug);
      }
    }

    @Override
    public void onBufferStateChanged(boolean isBuffering) {
      if (callback != null) {
        callback.onBufferStateChanged(isBuffering);
      }
    }

    @Override
    public void onBufferTime(long time) {
      if (callback != null) {
        callback.onBufferTime(time);
      }
    }

    @Override
    public void onClosedCaptionDetected(int closedCaptionCount) {
      if (callback != null) {
        callback.onClosedCaptionDetected(closedCaptionCount);
      }
    }

    @Override
    public void onClosedCaptionSwitched(int closedCaption) {
      if (callback != null) {
        callback.onClosedCaptionSwitched(closedCaption);
      }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
      if (callback != null) {
        callback.onVideoSizeChanged(width, height);
      }
    }

    @Override
    public void onConnectionChanged(MediaConnection mediaConnection, boolean enabled) {
      if (callback != null) {
        callback.onConnectionChanged(mediaConnection, enabled);
      }
    }

    @Override
    public void onConnectionStatusUpdated() {
      if (callback != null) {
        callback.onConnectionStatusUpdated();
      }
    }

    @Override
    public void onAdvertisementStart(MediaAdvertisement advertisement) {
      if (callback != null) {
        callback.onAdvertisementStart(advertisement);
      }
    }

    @Override
    public void onAdvertisementPrepared(MediaAdvertisement advertisement) {
      if (callback != null) {
        callback.onAdvertisementPrepared(advertisement);
      }
    }

    @Override
    public void onAdvertisementStop(MediaAdvertisement advertisement) {
      if (callback != null) {
        callback.onAdvertisementStop(advertisement);
      }
    }

    @Override
    public void onReset(boolean releasing) {
      if (callback != null) {
        callback.onReset(releasing);
      }
    }

    @Override
    public void onRelease(boolean forChange) {
      if (callback != null) {
        callback.onRelease(forChange);
      }
    }
  }

  /**
   * Named multipliers for setPlaybackSpeed: 0.125, 0.25 and 0.5 slow playback, 1 is normal and 2
   * doubles the rate.
   */
  class PlaybackSpeed {
    public static final double SLOW_ONE_EIGHTH = 0.125D;
    public static final double SLOW_QUARTER = 0.25D;
    public static final double SLOW_HALF = 0.5D;
    public static final double NORMAL = 1D;
    public static final double FAST_2X = 2D;
  }
}

/*
 * Drives one media playback session on top of a NeuPlayer for either video or audio, implementing
 * MediaControl. Calls such as openMedia, resumeMedia and pauseMedia set a target state, while
 * currentState follows what the player has actually reached; handlePrepared reconciles the two
 * once the player reports that it is prepared. openMediaInternal chooses a decoder, creates the
 * player or a wrapper around a remote connection, copies stored settings from the
 * MediaConfigurator onto it and prepares it asynchronously, and player events come back through
 * MediaEventsListener. An optional advertisement can suspend this flow before opening or after
 * preparing, and adResumeState records how to continue when it stops.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.garlavo.media.R;
import com.garlavo.media.control.assist.AdStitching;
import com.garlavo.media.control.assist.ErrorBuilder;
import com.garlavo.media.control.assist.HandlerTimer;
import com.garlavo.media.control.assist.IDGenerator;
import com.garlavo.media.control.util.MediaUtil;
import com.garlavo.media.core.AbstractPlayer;
import com.garlavo.media.core.ClosedCaptionRender;
import com.garlavo.media.core.DataType;
import com.garlavo.media.core.LibNeuPlayer;
import com.garlavo.media.core.NeuPlayer;
import com.garlavo.media.core.PListData;
import com.garlavo.media.core.PListUtil;
import com.garlavo.media.core.SubtitleRender;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MediaPlayerManager implements MediaControl {

    private static final String LOGTAG = "MediaPlayerManager";

    /**
     * Shared by every instance so that each manager gets its own id, which is later passed to the
     * player as its cookie context and used to release that cookie manager on a full release.
     */
    private static final IDGenerator idGenerator;

    /**
     * Orders bitrates from lowest to highest; updateBitrates uses it so the published list is
     * always ascending, and a null entry sorts first because it is treated as Integer.MIN_VALUE.
     */
    private static final Comparator<DataType.IdBitrate> bitrateComparator;

    /**
     * Set once NeuPlayer.loadLibrary succeeds; it is read and written only inside static
     * synchronized methods, so all instances share one load attempt per process.
     */
    private static boolean libraryLoaded;

    /**
     * Set once NeuPlayer.init, the license and the HTTPS certificate setup have all run;
     * releaseCookieManager checks it as well as libraryLoaded before calling into the native side.
     */
    private static boolean nativeInitialized;

    /**
     * The application context, taken in the constructor, so the manager does not keep hold of
     * whatever context the caller passed in.
     */
    private final Context context;

    private final int id;

    /**
     * Decides whether a surface is needed before a player is created; audio instances count as
     * ready at once and reject bindSurface and unbindSurface.
     */
    private final boolean video;

    /**
     * A single instance that getMediaStrategy refills from the configurator on every call, so
     * callers receive the same object each time and see its fields overwritten by the next call.
     */
    private final MediaStrategy strategy;

    // 0 none, 1 native hardware, 2 garlavo hardware, 3 garlavo software, 4 remote connection
    private int currentDecoder = DECODER_UNSPECIFIED;

    /**
     * The request being played; it survives reopenMedia and resetPlayer(false, ...) so that a
     * reopen or a surface rebind can restart it, and is cleared only on a full release.
     */
    private MediaRequest request;

    /**
     * Null until createPlayer succeeds inside openMediaInternal, and set back to null by
     * resetPlayer after the player has been stopped and released.
     */
    private NeuPlayer player;

    /**
     * The bound display for video; while it is null and no remote connection is enabled,
     * isReadyForPlayback is false and opening stops before a player is created.
     */
    private SurfaceHolder surfaceHolder;

    private Callback callback;

    private boolean debugMode;

    /**
     * Created lazily by getConfigurator, so nearly every code path goes through that getter rather
     * than reading this field directly.
     */
    private MediaConfigurator configurator;

    private boolean fullScreen;

    /**
     * The effective switch, false whenever the caller asked for media to be disabled or an
     * advertisement is active; updateMediaEnabled is the only place that changes it.
     */
    private boolean mediaEnabled = true;

    /**
     * The caller's wish from setMediaEnabled, kept apart from mediaEnabled so that the wish is
     * restored once an advertisement ends.
     */
    private boolean mediaEnabledRequested = true;

    /**
     * Reused scratch buffer handed out by getLogBuffer, which clears it on each call, so text
     * built in it is only valid until the next getLogBuffer call.
     */
    private StringBuffer logBuffer;

    /**
     * Filled in place from each player error and returned by getLastError only while noError is
     * false.
     */
    private final MediaError lastError = new MediaError();

    /**
     * Becomes false only through handleError with playerError true; errors raised while opening
     * keep it true, so getLastError stays null for them, and a full release sets it back to true.
     */
    private boolean noError = true;

    private OnPreparedListener preparedListener;

    private OnID3DataStreamUpdateListener id3DataStreamListener;

    private OnCuePointEventListener cuePointListener;

    private OnCodecInformationReadyListener codecInformationListener;

    private OnCompletionListener completionListener;

    private OnErrorListener errorListener;

    private OnRequestRestartListener requestRestartListener;

    private int restartConditions = 2;

    /**
     * Set when an advertisement stops on a live stream and the player is sent to the live edge;
     * the next seek completion then finishes the deferred prepare instead of reporting a seek.
     */
    private boolean liveSeekPending;

    /**
     * -1 means no lower bound; setBandwidthRange raises anything below -1 to -1, and the range is
     * only passed to a new player when at least one bound is above -1.
     */
    private int minBandwidth = -1;

    /**
     * -1 means no upper bound; for the software decoder clampBandwidth replaces it with the
     * strategy threshold before it reaches the player.
     */
    private int maxBandwidth = -1;

    /**
     * A seek requested while there is no active player; openMediaInternal applies it before
     * prepareAsync and handlePrepared applies it if still pending, and getResumePosition prefers
     * it over the live position.
     */
    private Long seekWhenPrepared;

    /**
     * Sorted ascending and unmodifiable, or null when the player reports none or when filtering by
     * the software threshold removes them all; cleared on every reset.
     */
    private List<DataType.IdBitrate> bitrates;

    private List<DataType.IdLanguage> audioStreams;

    private List<DataType.IdLanguage> subtitleStreams;

    /**
     * The closed caption channel taken from the session on each open and changed by
     * switchClosedCaption; it is only reported while closedCaptionDetected is true.
     */
    private int closedCaptionChannel = CLOSED_CAPTION_CHANNEL_OFF;

    /**
     * Set on the first detection for the current media and cleared on every reset, so the
     * detection callback fires at most once per prepared media.
     */
    private boolean closedCaptionDetected;

    /**
     * Normalized by setKeyRedirect, so it is either null or non-empty; openMediaInternal passes it
     * to each new player only when it is not null.
     */
    private String redirectUrl;

    /**
     * Null whenever redirectUrl is null or the supplied data was empty.
     */
    private byte[] redirectData;

    /**
     * True once any prepare has finished in this session; onPrepared passes its previous value to
     * isAdEligible so that only the first prepare of a session counts as a new session.
     */
    private boolean prepared;

    /**
     * Guards onOpen and the analytics trackOpen so they fire once per session even though
     * reopenMedia calls openMediaInternal again; reset only by a full release.
     */
    private boolean sessionOpened;

    /**
     * Set once an open has reached the preparing stage; resetPlayer uses it to decide whether
     * onReset and onRelease must be sent, so a reset before preparing stays silent.
     */
    private boolean preparingStarted;

    // 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 error
    private int currentState;

    /**
     * The state the caller asked for; handlePrepared, bindSurface and updateMediaEnabled move the
     * player toward it once that becomes possible.
     */
    private int targetState;

    /**
     * Defaults to true for video and false for audio, and is copied onto every new player.
     */
    private boolean screenOnWhilePlaying = true;

    /**
     * When true, unbindSurface keeps the player alive and does not pause it instead of resetting
     * it.
     */
    private boolean keepAliveWhenUnbound;

    /**
     * Delivers positions to every registered listener on each tick; onUpdate returns -1 when there
     * are no listeners or no active player, and otherwise folds each wrapper's interval through
     * chooseInterval, starting from -1.
     */
    private final HandlerTimer positionTimer;

    /**
     * Insertion ordered, and since wrappers compare by listener, adding the same listener again
     * leaves the first entry and its interval in place.
     */
    private final Set<PositionUpdateWrapper> positionUpdateWrappers;

    private final MediaConnection.OnConnectionChangedListener connectionListener;

    private MediaConnection mediaConnection;

    // Flag 1: show before open, flag 2: show before prepared.
    private int advertisementMode = AD_MODE_AFTER_PREPARING;

    /**
     * Set when an advertisement stops and cleared only by a full release; isAdEligible uses it to
     * keep a reopened session from showing the same advertisement again.
     */
    private boolean advertisementCompleted;

    private MediaAdvertisement advertisement;

    // What to do when the advertisement stops: 0 nothing, 1 open media, 2 finish preparing.
    private int adResumeState;

    /**
     * Mirrors whether the advertisement is showing; it is changed only through
     * setAdvertisementActive, which also recomputes mediaEnabled.
     */
    private boolean advertisementActive;

    /**
     * True only while releaseAdvertisement runs onMediaRelease, so a stop callback raised during
     * release neither resumes opening nor preparing.
     */
    private boolean releasingAdvertisement;

    private final MediaAdvertisement.Callback adCallback;

    /**
     * The runnable given to openAdvertisement while the advertisement is showing; endAdvertisement
     * runs it once when the advertisement actually turns inactive and then drops it.
     */
    private Runnable pendingAdRunnable;

    /**
     * Holds the prepare duration measured when an advertisement interrupted preparing, later
     * passed to handlePrepared as the prepared time; cleared on every reset.
     */
    private Long adSeekPosition;

    private Map<String, String> requestHeaders;

    private final MediaEventsListener eventsListener;

    /**
     * Set when a player that had started preparing is reset without release, so a later
     * releaseMedia still sends onRelease and trackRelease even though preparingStarted is already
     * false.
     */
    private boolean releasePending;

    private OnFullScreenChangedListener fullScreenListener;

    private ClosedCaptionRender closedCaptionRender;

    private SubtitleRender subtitleRender;

    private OnAdStitcherUpdateListener adStitcherListener;

    /**
     * Uptime taken just before prepareAsync; onPrepared subtracts it from the current uptime,
     * giving -1 when no start was recorded.
     */
    private Long prepareStartTime;

    private MediaAnalytics analytics;

    /**
     * Records whether the current analytics object produced the tracker, so destroyTracker only
     * hands it back when it was created here.
     */
    private boolean trackerCreated;

    /**
     * Created when a session opens and destroyed on full release or when analytics change;
     * isTrackingEnabled requires it to be non-null.
     */
    private MediaAnalytics.MediaTracker analyticsTracker;

    static {
        idGenerator = new IDGenerator();
        bitrateComparator = new Comparator<DataType.IdBitrate>() {

            @Override
            public int compare(DataType.IdBitrate o1, DataType.IdBitrate o2) {
                return MediaPlayerManager.compareBitrate(o1, o2);
            }
        };
    }

    /**
     * Returns -1, 0 or 1 by plain comparison rather than by subtraction; for example bitrates
     * 500000 and 1200000 give -1, and a null against any entry gives -1.
     */
    private static int compareBitrate(DataType.IdBitrate b1, DataType.IdBitrate b2) {
        int bs1 = b1 != null ? b1.bitrate : Integer.MIN_VALUE;
        int bs2 = b2 != null ? b2.bitrate : Integer.MIN_VALUE;
        if (bs1 < bs2)
            return -1;
        else if (bs1 == bs2)
            return 0;
        else
            return 1;
    }

    static MediaPlayerManager createVideoInstance(Context context) {
        return new MediaPlayerManager(context, true);
    }

    static MediaPlayerManager createAudioInstance(Context context) {
        return new MediaPlayerManager(context, false);
    }

    /**
     * Builds the timer and listener objects first, then picks the id and stores the application
     * context; no player exists until media is opened.
     */
    private MediaPlayerManager(Context context, boolean video) {
        positionTimer = new HandlerTimer() {

            @Override
            protected long onUpdate() {
                long interval;
                // Positions are read once per tick and the same value goes to every listener,
                // whatever interval each listener asked for.
                if (MediaPlayerManager.this.needsPositionUpdates()) {
                    final long position = MediaPlayerManager.this.getCurrentPosition();
                    interval = -1;
                    for (final PositionUpdateWrapper wrapper : MediaPlayerManager.this.positionUpdateWrappers) {
                        interval = chooseInterval(interval, wrapper.intervalMs);
                        wrapper.listener.onPositionUpdate(position);
                    }
                } else {
                    interval = -1;
                }
                return interval;
            }
        };
        positionUpdateWrappers = new LinkedHashSet<PositionUpdateWrapper>();
        connectionListener = new MediaConnection.OnConnectionChangedListener() {

            @Override
            public void onConnectionChanged(MediaConnection connection) {
                MediaPlayerManager.this.onConnectionChanged(connection);
            }
        };
        adCallback = new MediaAdvertisement.Callback() {

            @Override
            public void onAdvertisementStop(MediaAdvertisement advertisement) {
                MediaPlayerManager.this.onAdvertisementStop(advertisement);
            }

            @Override
            public void onAdvertisementStart(MediaAdvertisement advertisement) {
                MediaPlayerManager.this.onAdvertisementStart(advertisement);
            }

            @Override
            public void onAdvertisementPrepared(MediaAdvertisement advertisement) {
                MediaPlayerManager.this.onAdvertisementPrepared(advertisement);
            }
        };
        eventsListener = new MediaEventsListener();
        strategy = new MediaStrategy();
        // The parameter is swapped for its application context before it is stored in the field
        // below.
        context = context.getApplicationContext();
        id = idGenerator.next();
        this.video = video;
        // Video keeps the screen on while playing by default; audio does not.
        screenOnWhilePlaying = video;
        this.context = context;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfigurator(MediaConfigurator config) {
        configurator = config;
    }

    @Override
    public MediaConfigurator getConfigurator() {
        // Creates a default configurator on first use, picking the video or audio default to match
        // this instance.
        MediaConfigurator configurator = this.configurator;
        if (configurator == null) {
            final Context context = this.context;
            if (video)
                configurator = MediaConfigurator.DefaultMediaConfigurator.newVideoInstance(context);
            else
                configurator = MediaConfigurator.DefaultMediaConfigurator.newAudioInstance(context);
            this.configurator = configurator;
        }
        return configurator;
    }

    @Override
    public void setMediaStrategy(MediaStrategy strategy) {
        // The strategy is stored in the configurator, and currentDecoder is reset to 0 so the next
        // open runs selectDecoder again; the reopen keeps the position but does not ask the
        // restart listener.
        getConfigurator().setMediaStrategy(strategy);
        currentDecoder = DECODER_UNSPECIFIED;// invalidate
        reopenMedia(true, false);
    }

    @Override
    public MediaStrategy getMediaStrategy() {
        // Copies the configurator's strategy into the shared instance on each call, so later
        // changes to the configurator are reflected.
        final MediaStrategy strategy = this.strategy;
        final MediaConfigurator configurator = getConfigurator();
        strategy.from(configurator.getMediaStrategy());
        return strategy;
    }

    @Override
    public int getCurrentDecoder() {
        return currentDecoder;
    }

    @Override
    public NeuPlayer getRawPlayer() {
        return player;
    }

    @Override
    public boolean isMediaEnabled() {
        return mediaEnabled;
    }

    @Override
    public void setMediaEnabled(boolean enabled) {
        // Only the request is stored here; updateMediaEnabled combines it with the advertisement
        // state and pauses or resumes the active player if the effective value changes.
        mediaEnabledRequested = enabled;
        updateMediaEnabled();
    }

    @Override
    public void setRequestHeaders(Map<String, String> headers) {
        requestHeaders = headers;
    }

    @Override
    public void setRequestTimeout(int connectTimeout, int readTimeout, int readAllTimeout) {
        // The timeouts go only to the current player; they are not stored, so a player created by
        // a later open does not receive them.
        final NeuPlayer player = this.player;
        if (player != null) {
            player.setHttpTimeout(connectTimeout, readTimeout, readAllTimeout);
        }
    }

    @Override
    public void setKeyRedirect(String url, String data) {
        // String.getBytes uses the platform default charset, and the byte overload then applies
        // the same empty and null rules as the byte-array version.
        if (data != null) {
            setKeyRedirect(url, data.getBytes());
        } else {
            setKeyRedirect(url, (byte[]) null);
        }
    }

    @Override
    public void setKeyRedirect(String url, byte[] data) {
        // An empty url counts as no url.
        if (url != null && url.length() == 0)
            url = null;
        // Data is dropped when there is no url or when it is empty.
        if (data != null) {
            if (url == null)
                data = null;
            else {
                final int length = data.length;
                if (length == 0)
                    data = null;
            }
        }
        // Stored first so that the next player created by openMediaInternal also receives it, then
        // pushed to the current player if there is one.
        redirectUrl = url;
        redirectData = data;
        final NeuPlayer player = this.player;
        if (player != null) {
            player.setKeyRedirect(url, data);
        }
    }

    @Override
    public void openMedia(MediaRequest request) throws NullPointerException {
        // Setting the target before opening means handlePrepared will start playback as soon as
        // preparing ends; the true argument begins a new configurator session.
        targetState = STATE_PLAYING;
        openMediaInternal(request, true);
    }

    @Override
    public void restartMedia() {
        // Restarts from the beginning, since the position is not kept, and lets the restart
        // listener take over the restart instead.
        final MediaRequest request = this.request;
        if (request != null) {
            reopenMedia(false, true);
        }
    }

    @Override
    public void resumeMedia() {
        // Preparing and playing need nothing more; prepared and paused resume the existing player;
        // idle, completed, error or a missing player fall through to a reopen that keeps the
        // position and asks the restart listener first.
        targetState = STATE_PLAYING;
        if (mediaEnabled && isReadyForPlayback()) {
            switch (currentState) {
                case STATE_PREPARING:
                case STATE_PLAYING:
                    return;
                case STATE_PREPARED:
                case STATE_PAUSED:
                    final NeuPlayer player = this.player;
                    if (player != null) {
                        resumePlayer(player, true, true);
                        return;
                    }
                    break;
            }
            reopenMedia(true, true);
        }
    }

    @Override
    public void pauseMedia() {
        // Only prepared or playing media is paused here; while preparing, the stored target makes
        // handlePrepared pause instead of start once it is ready.
        targetState = STATE_PAUSED;
        if (mediaEnabled && isReadyForPlayback()) {
            final NeuPlayer player = this.player;
            if (player != null) {
                switch (currentState) {
                    case STATE_PREPARED:
                    case STATE_PLAYING:
                        pausePlayer(player, true, true);
                        break;
                }
            }
        }
    }

    @Override
    public void releaseMedia() {
        // Fully releases the player and session data, then sets the target to idle so nothing
        // restarts on its own.
        resetPlayer(true, false);
        targetState = STATE_IDLE;
    }

    @Override
    public void seekTo(long seekTime) {
        // With an active player the seek is immediate and reported; otherwise it is kept, for
        // example seekTo(30000) during preparing is applied in handlePrepared, and a later seek
        // replaces an earlier pending one.
        if (hasActivePlayer()) {
            seekWhenPrepared = null;
            player.seekTo(seekTime);
            if (callback != null) {
                callback.onSeek(seekTime);
            }
            if (isTrackingEnabled()) {
                analyticsTracker.trackSeek(seekTime);
            }
        } else {
            seekWhenPrepared = seekTime;
        }
    }

    @Override
    public void toLive() {
        // Resumes a paused player before jumping to the live edge; onSeekLive is reported even
        // when no player exists, as long as isLive was true.
        if (isLive()) {
            final NeuPlayer player = this.player;
            if (player != null) {
                if (currentState == STATE_PAUSED) {
                    resumeMedia();
                }
                player.goLive();
            }
            if (callback != null) {
                callback.onSeekLive();
            }
        }
    }

    @Override
    public void mute(boolean on) {
        final NeuPlayer player = this.player;
        if (player != null)
            player.mute(on);
    }

    @Override
    public boolean isMute() {
        return player != null ? player.isMute() : false;
    }

    @Override
    public boolean isPlaying() {
        return hasActivePlayer() && player.isPlaying();
    }

    @Override
    public boolean isBuffering() {
        final NeuPlayer player = this.player;
        return player != null && player.isBuffering();
    }

    @Override
    public boolean isCompleted() {
        return currentState == STATE_COMPLETED;
    }

    @Override
    public boolean isLive() {
        return hasActivePlayer() && player.isLive();
    }

    @Override
    public MediaRequest getMediaRequest() {
        return request;
    }

    /**
     * The type comes from the player once one exists, even while it is still preparing.
     */
    @Override
    public int getDataSourceType() {
        final NeuPlayer player = this.player;
        final int type;
        if (player != null) {
            // 2 live, 1 on demand
            type = player.isLive() ? DATA_SOURCE_TYPE_LIVE : DATA_SOURCE_TYPE_ARCHIVE;
        } else {
            type = DATA_SOURCE_TYPE_UNKNOWN;
        }
        return type;
    }

    @Override
    public int getSuggestedDataSourceType() {
        final MediaRequest request = this.request;
        return request != null ? request.getDataSourceType() : DATA_SOURCE_TYPE_UNKNOWN;
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while idle, preparing or in error, since hasActivePlayer is false in those
        // states.
        return hasActivePlayer() ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return hasActivePlayer() ? player.getDuration() : 0;
    }

    @Override
    public DataType.SeekRange getSeekRange() {
        final NeuPlayer player = this.player;
        return player != null ? player.getSeekRange() : null;
    }

    @Override
    public int getDropFrameCount() {
        return player != null ? player.getDropFrameCount() : 0;
    }

    @Override
    public long getBytesLoaded() {
        return player != null ? player.getBytesLoaded() : 0;
    }

    @Override
    public MultiCDNBytes[] getMultiCDNBytes() {
        final NeuPlayer player = this.player;
        if (player != null) {
            DataType.PlayerInfo playerInfo = player.getPlayerInfo();
            if (playerInfo != null)
                return MediaUtil.parseMultiCDNBytes(playerInfo.multiCDNBytes);
        }
        return null;
    }

    @Override
    public String getMultiCDNBytesString() {
        final NeuPlayer player = this.player;
        if (player != null) {
            DataType.PlayerInfo playerInfo = player.getPlayerInfo();
            if (playerInfo != null)
                return playerInfo.multiCDNBytes;
        }
        return null;
    }

    @Override
    public MediaError getLastError() {
        // Null after errors raised while opening, since only player errors clear noError.
        return !noError ? lastError : null;
    }

    @Override
    public Map<String, String> getCodecInformation() {
        return player != null ? player.getInformations() : null;
    }

    @Override
    @Deprecated
    public void setRestartConditions(int conditions) {
        restartConditions = conditions;
    }

    @Override
    public boolean isMbr() {
        // A single bitrate does not count as multi-bitrate.
        final List<DataType.IdBitrate> bitrates = this.bitrates;
        return bitrates != null && bitrates.size() > 1;
    }

    @Override
    public List<DataType.IdBitrate> getBitrates() {
        return bitrates;
    }

    @Override
    public DataType.IdBitrate getCurrentBitrate() {
        // Looks up the list entry whose id matches the player's current bitrate id, returning null
        // when the list has been filtered and the current id is not in it.
        final List<DataType.IdBitrate> bitrates = this.bitrates;
        if (bitrates != null && player != null) {
            final int id = player.getBitrateId();
            for (final DataType.IdBitrate bitrate : bitrates) {
                if (bitrate.id == id) {
                    return bitrate;
                }
            }
        }
        return null;
    }

    @Override
    public void setDefaultBandwidth(int bandwidth) {
        setDefaultBitrate(bandwidth);
    }

    @Override
    public void setDefaultBitrate(int bitrate) {
        setBandwidthInternal(bitrate, false);
    }

    @Override
    public int getBandwidth() {
        // Reads the download speed from the player's info and returns 0 when there is no player or
        // no info.
        final NeuPlayer player = this.player;
        if (player != null) {
            DataType.PlayerInfo playerInfo = player.getPlayerInfo();
            if (playerInfo != null)
                return playerInfo.downloadSpeed;
        }
        return 0;
    }

    /**
     * Negative values become 0; session values apply only to the open session, while defaults
     * persist in the configurator.
     */
    private void setBandwidthInternal(int bandwidth, boolean session) {
        bandwidth = Math.max(bandwidth, 0);
        final MediaConfigurator configurator = getConfigurator();
        if (session)
            configurator.setSessionDefaultBandwidth(bandwidth);
        else
            configurator.setDefaultBandwidth(bandwidth);
    }

    @Override
    public void setBandwidthRange(int min, int max) {
        // Values below -1 become -1; for a software decoder the upper bound is clamped before it
        // reaches the player, for example max -1 with a threshold of 800 becomes 800.
        min = Math.max(min, -1);
        max = Math.max(max, -1);
        minBandwidth = min;
        maxBandwidth = max;
        final NeuPlayer player = this.player;
        if (player != null) {
            max = clampBandwidth(getMediaStrategy(), currentDecoder, max);
            player.setBandwidthRange(min, max);
        }
    }

    @Override
    public void switchBitrate(DataType.IdBitrate bitrate) {
        if (bitrate != null) {
            // The configurator keeps bandwidth in thousands of the IdBitrate unit, so a bitrate of
            // 1500000 is stored as a session bandwidth of 1500 and survives a reopen within the
            // session.
            setBandwidthInternal(bitrate.bitrate / 1000, true);
            if (callback != null)
                callback.onBitrateSwitched(bitrate);
            if (isTrackingEnabled()) {
                analyticsTracker.trackBitrateSwitched(bitrate);
            }
            final NeuPlayer player = this.player;
            if (player != null)
                player.switchBitrate(bitrate.id);
        }
    }

    @Override
    public boolean isMultiAudioStreams() {
        final List<DataType.IdLanguage> audioStreams = this.audioStreams;
        return audioStreams != null && audioStreams.size() > 1;
    }

    @Override
    public List<DataType.IdLanguage> getAudioStreams() {
        return audioStreams;
    }

    @Override
    public DataType.IdLanguage getCurrentAudioStream() {
        final List<DataType.IdLanguage> audioStreams = this.audioStreams;
        if (audioStreams != null && player != null) {
            final int id = player.getAudioStreamId();
            for (final DataType.IdLanguage stream : audioStreams) {
                if (stream.id == id) {
                    return stream;
                }
            }
        }
        return null;
    }

    @Override
    public void setDefaultLanguage(String language) {
        setDefaultLanguage(language, null);
    }

    @Override
    public void setDefaultLanguage(String language, String name) {
        setLanguageInternal(language, name, false);
    }

    /**
     * Null and empty values both become "", so the configurator and player never receive null from
     * here; session values last only for the open session.
     */
    public void setLanguageInternal(String language, String name, boolean session) {
        if (TextUtils.isEmpty(language))
            language = "";
        if (TextUtils.isEmpty(name))
            name = "";
        final MediaConfigurator configurator = getConfigurator();
        if (session)
            configurator.setSessionDefaultLanguage(language, name);
        else
            configurator.setDefaultLanguage(language, name);
        final NeuPlayer player = this.player;
        if (player != null) {
            player.setDefaultLanguage(language, name);
        }
    }

    @Override
    public void switchAudioStream(DataType.IdLanguage stream) {
        if (stream != null) {
            // Storing the language in the session means a reopen within the same session chooses
            // this stream again.
            setLanguageInternal(stream.language, stream.name, true);
            if (callback != null)
                callback.onAudioStreamSwitched(stream);
            final NeuPlayer player = this.player;
            if (player != null)
                player.switchAudioStream(stream.id);
        }
    }

    @Override
    public List<DataType.IdLanguage> getSubtitles() {
        return subtitleStreams;
    }

    @Override
    public DataType.IdLanguage getCurrentSubtitle() {
        final List<DataType.IdLanguage> subtitleStreams = this.subtitleStreams;
        if (subtitleStreams != null && player != null) {
            final int id = player.getSubtitleStreamId();
            for (final DataType.IdLanguage subtitle : subtitleStreams) {
                if (subtitle.id == id) {
                    return subtitle;
                }
            }
        }
        return null;
    }

    @Override
    public void switchSubtitle(DataType.IdLanguage subtitle) {
        // Unlike audio streams, the subtitle choice is not stored in the configurator, so it only
        // affects the current player.
        if (subtitle != null) {
            final Callback callback = this.callback;
            if (callback != null) {
                callback.onSubtitleSwitched(subtitle);
            }
            final NeuPlayer player = this.player;
            if (player != null)
                player.switchSubtitleStream(subtitle.id);
        }
    }

    @Override
    public boolean isInDebugMode() {
        return debugMode;
    }

    @Override
    public String getDebugInformation() {
        final NeuPlayer player = this.player;
        if (player != null) {
            DataType.PlayerInfo playerInfo = player.getPlayerInfo();
            if (playerInfo != null)
                return playerInfo.toString();
        }
        return null;
    }

    @Override
    public void switchDebugMode(boolean on) {
        // The callback fires only when the mode actually changes.
        if (debugMode != on) {
            debugMode = on;
            final Callback callback = this.callback;
            if (callback != null)
                callback.onDebugModeChanged(on);
        }
    }

    @Override
    public boolean hasClosedCaption() {
        return closedCaptionDetected;
    }

    @Override
    public int getCurrentClosedCaption() {
        // Reports the off channel until captions are detected, even if a channel was chosen.
        return closedCaptionDetected ? closedCaptionChannel : CLOSED_CAPTION_CHANNEL_OFF;
    }

    @Override
    public void setDefaultClosedCaption(int channel) {
        setClosedCaptionInternal(channel, false);
    }

    public void setClosedCaptionInternal(int channel, boolean session) {
        // Negative channels become 0; the value is only stored here and is not pushed to the
        // current player.
        channel = Math.max(channel, 0);
        final MediaConfigurator configurator = getConfigurator();
        if (session)
            configurator.setSessionDefaultClosedCaption(channel);
        else
            configurator.setDefaultClosedCaption(channel);
    }

    @Override
    public void switchClosedCaption(int channel) {
        // Stored for the session so a reopen keeps it, remembered locally for
        // getCurrentClosedCaption, then applied to the current player.
        channel = Math.max(channel, 0);
        setClosedCaptionInternal(channel, true);
        closedCaptionChannel = channel;
        if (callback != null)
            callback.onClosedCaptionSwitched(channel);
        if (player != null)
            player.selectClosedCaption(channel);
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // The listener hears only real changes.
        if (this.fullScreen != fullScreen) {
            this.fullScreen = fullScreen;
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenChanged(fullScreen);
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        if (player != null)
            player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public void setPlaybackSpeed(double speed) {
        if (player != null) {
            // Clamped to the range 0.125 to 2, so 3.0 becomes 2.0 and 0.05 becomes 0.125; with no
            // player the call does nothing and nothing is stored.
            speed = Math.min(Math.max(speed, 0.125D), 2D);
            player.setPlaybackSpeed(speed);
        }
    }

    @Override
    public double getPlaybackSpeed() {
        return player != null ? player.getPlaybackSpeed() : 1D;
    }

    /**
     * Before the library is loaded this does nothing; initPlayerLibrary then sets the level from
     * MediaLog.isDebugging when it loads.
     */
    static synchronized void setLoggingEnabled(boolean enabled) {
        if (libraryLoaded) {
            setPlayerLogLevel(enabled);
        }
    }

    /**
     * Attaches the surface to an existing player and starts it if playing was requested; without a
     * player it reopens the stored request within the current session, which covers opens that
     * waited for a surface and players reset by unbindSurface.
     */
    void bindSurface(SurfaceHolder surfaceHolder) throws UnsupportedOperationException,
            NullPointerException {
        if (!video) {
            throw new UnsupportedOperationException(
                    "Method bindSurface(...) is not supported for audio.");
        }
        this.surfaceHolder = surfaceHolder;
        final NeuPlayer player = this.player;
        if (player != null) {
            player.setDisplay(surfaceHolder);
            if (targetState == STATE_PLAYING)
                resumePlayer(player, true, true);
        } else {
            MediaRequest request = this.request;
            if (request != null)
                openMediaInternal(request, false);
        }
    }

    void setKeepAliveWhenUnbound(boolean keepAlive) {
        keepAliveWhenUnbound = keepAlive;
    }

    /**
     * readiness is read before the surface is cleared, so it reflects the state while the surface
     * was still bound.
     */
    void unbindSurface(boolean release) throws UnsupportedOperationException {
        if (!video) {
            throw new UnsupportedOperationException(
                    "Method unbindSurface() is not supported for audio.");
        }
        final boolean ready = isReadyForPlayback();
        surfaceHolder = null;
        // With release, with no prior readiness or with keep-alive, the player survives without a
        // display and is paused only when it is playing, no remote connection is enabled and
        // keep-alive is off.
        if (release || !ready || keepAliveWhenUnbound) {
            if (!isMediaConnectionEnabled() && !keepAliveWhenUnbound && currentState == STATE_PLAYING) {
                pausePlayer(player, true, true);
            }
            if (player != null)
                player.setDisplay(null);
        } else {
            // Otherwise the position is saved as a pending seek and the player is reset without
            // release, so bindSurface can reopen the same request at that position; a remote
            // connection keeps its player.
            if (!isMediaConnectionEnabled()) {
                seekWhenPrepared = getResumePosition();
                resetPlayer(false, false);
            }
        }
    }

    void setClosedCaptionRender(ClosedCaptionRender closedCaptionRender) {
        this.closedCaptionRender = closedCaptionRender;
        if (player != null)
            player.setClosedCaptionRender(closedCaptionRender);
    }

    void setSubtitleRender(SubtitleRender subtitleRender) {
        this.subtitleRender = subtitleRender;
        if (player != null)
            player.setSubtitleRender(subtitleRender);
    }

    /**
     * Chooses between two fixed native log levels depending on whether logging is wanted.
     */
    private static void setPlayerLogLevel(boolean enabled) {
        NeuPlayer.setLogLevel(enabled ? 255 : 6);
    }

    /**
     * A new session begins in the configurator and fully releases the previous one; a reopen keeps
     * the session, its settings and its decoder choice.
     */
    private void openMediaInternal(MediaRequest request, boolean newSession)
            throws NullPointerException {
        if (request == null)
            throw new NullPointerException("Media request cannot be null.");

        if (newSession)
            getConfigurator().beginSession();
        // A missing data source is only recorded here; reporting waits until after the reset and
        // the open and preparing notifications.
        ErrorBuilder error = null;
        final String dataSource = request.getDataSource();
        if (dataSource == null) {
            error = new ErrorBuilder();
            error.set("Data source cannot be null.");
        }
        // With newSession this is a full release, which clears request and decoder, so both are
        // set again below.
        resetPlayer(newSession, true);
        MediaUtil.pauseAudio(context);
        this.request = request;
        currentState = STATE_PREPARING;
        // Only a new session takes the pending seek from the request; a reopen keeps whatever
        // position reopenMedia or unbindSurface stored.
        if (newSession)
            seekWhenPrepared = request.getSeekWhenPrepared();

        // Advertisements.
        if ((advertisementMode & AD_MODE_BEFORE_PREPARING) != 0
                && isAdEligible(newSession)) {
            final MediaAdvertisement advertisement = this.advertisement;
            if (advertisement != null) {
                advertisement.onMediaOpen(request);
                if (advertisementActive) {
                    adResumeState = 1;
                    return;
                }
            }
        }
        // Open directly.
        final MediaStrategy mediaStrategy = getMediaStrategy();
        // The decoder is chosen once per session or strategy change and then reused by reopens; an
        // unparsable data source leaves it at 0 and records an error.
        int decoder = currentDecoder;
        if (decoder == DECODER_UNSPECIFIED) {
            if (error == null) {
                try {
                    decoder = selectDecoder(mediaStrategy, dataSource, request.getContentType());
                } catch (URISyntaxException e) {
                    error = new ErrorBuilder();
                    error.set("Illegal data source: " + dataSource);
                }
            }
            setCurrentDecoder(decoder);
        }
        // Notify open.
        if (!sessionOpened) {
            sessionOpened = true;
            createTracker();
            if (callback != null)
                callback.onOpen(request);
            if (isTrackingEnabled()) {
                analyticsTracker.trackOpen();
            }
        }
        // A video open without a surface stops here without an error, before preparingStarted is
        // set, and bindSurface resumes it later.
        if (error == null && !isReadyForPlayback()) {
            return;
        }
        logOpenRequest(request, mediaStrategy, decoder);
        preparingStarted = true;
        if (callback != null)
            callback.onPreparing(request);
        if (isTrackingEnabled()) {
            analyticsTracker.trackPreparing();
        }
        // Recorded errors are reported only after onPreparing, so listeners always see preparing
        // before the error.
        if (error != null) {
            handleError(error.getMessage(), false);
            return;
        }
        final NeuPlayer player;
        try {
            player = createPlayer(decoder);
        } catch (Exception e) {
            StringBuffer logBuffer = getLogBuffer();
            logBuffer.append("Failed to create media player:\n").append(e.getMessage());
            handleError(logBuffer, false);
            return;
        }
        // The player is stored and wired to the shared events listener before any setup call, so
        // events raised during setup are delivered.
        this.player = player;
        registerPlayerListeners(player, eventsListener);

        final MediaConfigurator configurator = getConfigurator();
        final int minBandwidth = this.minBandwidth;
        // The stored upper bound is clamped for the software decoder, and the session bandwidth is
        // limited by the same threshold.
        int maxBandwidth = clampBandwidth(mediaStrategy, decoder, this.maxBandwidth);
        final int bandwidth = resolveSessionBandwidth(mediaStrategy, configurator, decoder);
        final int closedCaptionChannel = configurator.getSessionClosedCaption();
        final String language = configurator.getSessionLanguage();
        final String languageName = configurator.getSessionLanguageName();
        final boolean adStitchingEnabled = configurator.isAdStitchingEnabled();
        final String redirectUrl = this.redirectUrl;
        // The session channel replaces any earlier choice each time media opens.
        this.closedCaptionChannel = closedCaptionChannel;
        player.setScreenOnWhilePlaying(screenOnWhilePlaying);
        player.setClosedCaptionRender(closedCaptionRender);
        player.setSubtitleRender(subtitleRender);
        player.setEnableOrDisableADStitcher(adStitchingEnabled);
        if (video && surfaceHolder != null)
            player.setDisplay(surfaceHolder);
        try {
            player.setDataSource(dataSource, requestHeaders);
            player.setCookieManager(id);
            MediaEncryption encryption = request.getMediaEncryption();
            if (encryption != null) {
                player.setKeyData(encryption.getKeyData());
            }
            // A pending seek is handed to the player before preparing and then cleared, so
            // handlePrepared does not seek a second time.
            if (seekWhenPrepared != null) {
                player.seekTo(seekWhenPrepared);
                seekWhenPrepared = null;
            }
            if (redirectUrl != null) {
                player.setKeyRedirect(redirectUrl, redirectData);
            }
            if (minBandwidth > -1 || maxBandwidth > -1) {
                player.setBandwidthRange(minBandwidth, maxBandwidth);
            }
            // A session bandwidth of 0 leaves bitrate choice to the player, so only positive
            // values are applied.
            if (bandwidth > 0) {
                player.setDefaultBitrate(bandwidth);
            }
            if (closedCaptionChannel > 0) {
                player.selectClosedCaption(closedCaptionChannel);
            }
            if (language != null || languageName != null) {
                player.setDefaultLanguage(language, languageName);
            }
            // Taken just before prepareAsync so the measured time covers preparing alone.
            prepareStartTime = SystemClock.uptimeMillis();
            player.prepareAsync();
        } catch (Exception e) {
            StringBuffer logBuffer = getLogBuffer();
            logBuffer.append("Unable to connect: ").append(dataSource);
            handleError(logBuffer, false);
            return;
        }
    }

    /**
     * Builds the log text only when logging is enabled, writing the request, player id, headers
     * one per line, strategy, decoder label and two fixed version labels.
     */
    private void logOpenRequest(MediaRequest request, MediaStrategy mediaStrategy, int decoder) {
        if (MediaLog.isLoggingEnabled()) {
            final String tab = "    ";
            final StringBuffer log = getLogBuffer();
            log.append("Open media request:\n");
            request.toString(log, tab);
            log.append("\n \n");

            log.append("Player information:\n");
            {
                log.append(tab).append("id: '").append(id).append("'\n");
                {
                    log.append(tab).append("headers: {");
                    final Map<String, String> headers = requestHeaders;
                    if (headers != null && !headers.isEmpty()) {
                        final String format;
                        if (tab != null)
                            format = new StringBuilder().append('\n').append(tab).append(tab)
                                    .toString();
                        else
                            format = "\n";
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            log.append(format).append(header.getKey()).append(':').append(' ')
                                    .append(header.getValue());
                        }
                    }
                    log.append("}\n");
                }
                {
                    log.append(tab).append("strategy: '");
                    mediaStrategy.toString(log);
                    log.append("'\n");
                }
                {
                    log.append(tab).append("decoder: '");
                    // Decoder 0 is logged as an illegal data source, because that is the value
                    // left when parsing the source failed.
                    switch (decoder) {
                        case DECODER_NATIVE_HARDWARE:
                            log.append("native_hardware");
                            break;
                        case DECODER_GARLAVO_HARDWARE:
                            log.append("garlavo_hardware");
                            break;
                        case DECODER_GARLAVO_SOFTWARE:
                            log.append("garlavo_software");
                            break;
                        case DECODER_CONNECTION:
                            log.append("remote_connection");
                            break;
                        default:
                            log.append("unknown (illegal data source)");
                            break;
                    }
                    log.append("'\n");
                }
                {
                    log.append(tab).append("version: '").append("7.0503")
                            .append("'\n");
                }
                {
                    log.append(tab).append("core_version: '").append("17.07.28")
                            .append('\'');
                }
            }
            MediaLog.i(LOGTAG, log);
        }
    }

    /**
     * The restart listener can take over by returning true; reopening happens when notify is
     * false, when there is no listener, or when the listener returns false.
     */
    private void reopenMedia(boolean retainPosition, boolean notify) {
        final Long position;
        if (retainPosition) {
            position = getResumePosition();
        } else {
            position = null;
        }
        if ((!notify || requestRestartListener == null) ? true : !requestRestartListener
                .onRequestRestart(position)) {
            final MediaRequest request = this.request;
            if (request != null) {
                seekWhenPrepared = position;
                openMediaInternal(request, false);
            }
        }
    }

    /**
     * Does nothing until the surface or connection is ready; play false only updates state and
     * callbacks, for a remote player that is already playing.
     */
    private void resumePlayer(NeuPlayer player, boolean notify, boolean play) {
        if (isReadyForPlayback()) {
            currentState = STATE_PLAYING;
            startPositionUpdates();
            if (!player.isPlaying() && play)
                player.start();
            if (callback != null)
                callback.onResume(notify);
            if (isTrackingEnabled()) {
                analyticsTracker.trackResume(notify);
            }
        }
    }

    /**
     * Unlike resume there is no readiness check; position updates keep running while paused, and
     * pause false likewise only updates state for a remote player that is already paused.
     */
    private void pausePlayer(NeuPlayer player, boolean notify, boolean pause) {
        currentState = STATE_PAUSED;
        startPositionUpdates();
        if (player.isPlaying() && pause)
            player.pause();
        if (callback != null)
            callback.onPause(notify);
        if (isTrackingEnabled()) {
            analyticsTracker.trackPause(notify);
        }
    }

    /**
     * onReset is sent once per preparing attempt; onRelease is sent on release when preparing had
     * started or a release was left pending, and the notifications go out before the player is
     * stopped.
     */
    private void resetPlayer(boolean release, boolean notify) {
        final boolean started = preparingStarted;
        final NeuPlayer player = this.player;
        if (started) {
            preparingStarted = false;
            if (callback != null)
                callback.onReset(notify);
            if (isTrackingEnabled()) {
                analyticsTracker.trackReset(notify);
            }
        }
        if (release) {
            if (started || releasePending) {
                releasePending = false;
                if (callback != null)
                    callback.onRelease(notify);
                if (isTrackingEnabled()) {
                    analyticsTracker.trackRelease(notify);
                }
                destroyTracker();
            }
        } else {
            if (started)
                releasePending = true;
        }
        // Listeners are detached after release so late events from the released player no longer
        // reach this manager.
        currentState = STATE_IDLE;
        if (player != null) {
            player.stop();
            player.release();
            registerPlayerListeners(player, null);
            this.player = null;
        }
        liveSeekPending = false;
        if (advertisement != null) {
            releaseAdvertisement(advertisement);
        }
        {
            // Per-media data is cleared on every reset because the next prepare reloads it from
            // the new player.
            closedCaptionDetected = false;
            prepareStartTime = null;
            adSeekPosition = null;
            bitrates = null;
            audioStreams = null;
            subtitleStreams = null;
        }
        // Only a full release ends the session: the cookie context, decoder, pending seek,
        // request, error flag and advertisement completion are all cleared.
        if (release) {
            releaseCookieManager(id);
            sessionOpened = false;
            prepared = false;
            setCurrentDecoder(0);
            seekWhenPrepared = null;
            request = null;
            noError = true;
            advertisementCompleted = false;
        }
        System.gc();
    }

    /**
     * The player is reset but not released, keeping the request so resumeMedia can reopen it; the
     * error states are set after the reset because resetPlayer sets idle.
     */
    private void handleError(CharSequence error, boolean playerError) {
        noError = !playerError;
        if (error != null) {
            if (MediaLog.isLoggingEnabled()) {
                MediaLog.e(LOGTAG, error);
            }
        }
        if (isTrackingEnabled()) {
            analyticsTracker.trackError(playerError);
        }
        if (errorListener != null)
            errorListener.onError(error);
        resetPlayer(false, false);
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
    }

    private void logWarning(String warn) {
        if (warn != null) {
            if (MediaLog.isLoggingEnabled()) {
                MediaLog.e(LOGTAG, warn);
            }
        }
        if (isTrackingEnabled()) {
            analyticsTracker.trackWarning(warn);
        }
    }

    /**
     * Sets the prepared state, applies a pending seek, publishes the bitrate, caption, audio and
     * subtitle lists loaded in onPrepared, then moves toward the target state.
     */
    private void handlePrepared(NeuPlayer player, long preparedTime) {
        currentState = STATE_PREPARED;
        startPositionUpdates();
        if (preparedListener != null)
            preparedListener.onPrepared();
        if (isTrackingEnabled()) {
            analyticsTracker.trackPrepared(preparedTime);
        }
        {
            if (seekWhenPrepared != null) {
                player.seekTo(seekWhenPrepared);
                seekWhenPrepared = null;
            }
            if (bitrates != null && callback != null) {
                // -1 when no session bandwidth is set (automatic selection).
                int bitrate = getConfigurator().getSessionBandwidth() == 0 ? -1
                        : player.getBitrateId();
                callback.onBitrateLoaded(bitrates, bitrate);
            }
            if (closedCaptionDetected) {
                notifyClosedCaptionDetected();
            }
            if (audioStreams != null && callback != null) {
                int stream = player.getAudioStreamId();
                callback.onAudioStreamLoaded(audioStreams, stream);
            }
            if (subtitleStreams != null && callback != null) {
                int subtitleStream = player.getSubtitleStreamId();
                callback.onSubtitleLoaded(subtitleStreams, subtitleStream);
            }
        }
        // While media is disabled the player stays prepared; updateMediaEnabled starts it once
        // media is enabled again and the target is still playing.
        if (mediaEnabled) {
            switch (targetState) {
                case STATE_PLAYING:
                    resumePlayer(player, false, true);
                    break;
                case STATE_PAUSED:
                    pausePlayer(player, false, true);
                    break;
            }
        }
    }

    private void notifyClosedCaptionDetected() {
        final Callback callback = this.callback;
        if (callback != null)
            callback.onClosedCaptionDetected(closedCaptionChannel);
    }

    /**
     * Media is enabled only when requested and no advertisement is active; a change resumes the
     * active player toward a playing target or pauses one that is playing.
     */
    private void updateMediaEnabled() {
        boolean enabled;
        if (!mediaEnabledRequested) {
            enabled = false;
        } else {
            if (advertisementActive) {
                enabled = false;
            } else {
                enabled = true;
            }
        }
        if (mediaEnabled != enabled) {
            mediaEnabled = enabled;
            if (hasActivePlayer()) {
                if (enabled) {
                    if (targetState == STATE_PLAYING)
                        resumePlayer(player, true, true);
                } else {
                    if (currentState == STATE_PLAYING)
                        pausePlayer(player, true, true);
                }
            }
        }
    }

    /**
     * Only the software decoder is limited: with a threshold of 800 a session bandwidth of 1500
     * becomes 800, while 0 stays 0 so automatic selection is kept and a threshold of -1 leaves it
     * unchanged.
     */
    private int resolveSessionBandwidth(MediaStrategy mediaStrategy, MediaConfigurator configurator,
            int decoder) {
        int bandwidth = configurator.getSessionBandwidth();
        if (decoder == DECODER_GARLAVO_SOFTWARE && bandwidth != 0) {
            final int threshold = mediaStrategy.softwareBandwidthThreshold;
            if (threshold > -1) {
                if (bandwidth > threshold)
                    bandwidth = threshold;
            }
        }
        return bandwidth;
    }

    /**
     * For the software decoder with a threshold of 800, 1200 becomes 800, 500 stays 500 and an
     * unbounded -1 becomes 800; other decoders and a threshold of -1 leave the value unchanged.
     */
    private int clampBandwidth(MediaStrategy mediaStrategy, int decoder, int bandwidth) {
        if (decoder == DECODER_GARLAVO_SOFTWARE) {
            final int threshold = mediaStrategy.softwareBandwidthThreshold;
            if (threshold > -1) {
                if (bandwidth > -1)
                    bandwidth = Math.min(bandwidth, threshold);
                else
                    bandwidth = threshold;
            }
        }
        return bandwidth;
    }

    /**
     * Audio and remote playback are ready at once; video needs a bound surface.
     */
    private boolean isReadyForPlayback() {
        return !video || surfaceHolder != null || isMediaConnectionEnabled();
    }

    /**
     * Loads the library on demand, then maps the decoder to a player type, using the software type
     * for any value not listed; with a connection enabled it wraps the connection's remote control
     * instead.
     */
    private NeuPlayer createPlayer(int decoder) throws IllegalStateException, NullPointerException,
            URISyntaxException {
        if (!initPlayerLibrary(context)) {
            throw new IllegalStateException("Failed to init player library.");
        }
        NeuPlayer player;
        if (!isMediaConnectionEnabled()) {
            switch (decoder) {
                case DECODER_NATIVE_HARDWARE:
                    player = new NeuPlayer(DataType.PlayerType.Native);
                    break;
                case DECODER_GARLAVO_HARDWARE:
                    player = new NeuPlayer(DataType.PlayerType.GarlaVoAuto);
                    break;
                case DECODER_GARLAVO_SOFTWARE:
                default:
                    player = new NeuPlayer(DataType.PlayerType.GarlaVoSoftware);
                    break;
            }
        } else {
            player = new NeuPlayer(new WrappedAbstractPlayer(mediaConnection.getRemoteControl(this, request)));
        }
        return player;
    }

    /**
     * An HLS source with native preference uses the native player only when the SDK lies within
     * the strategy's range and the bundled hardware player otherwise; a software preference stays
     * software; non-HLS uses the bundled hardware player only for local MP4 without native
     * preference.
     */
    private int selectDecoder(MediaStrategy mediaStrategy, String dataSource, String type)
            throws URISyntaxException {
        int decoder;
        if (isMediaConnectionEnabled()) {
            decoder = DECODER_CONNECTION;
        } else {
            final int decoderStrategy = mediaStrategy.preferredDecoder;
            final URI uri = new URI(dataSource);
            if (isHlsSource(uri, type)) {
                final boolean software;
                if (decoderStrategy == DECODER_NATIVE_HARDWARE) {
                    final int api = Build.VERSION.SDK_INT;
                    software = api > mediaStrategy.maxHardwareDecoderSDK || api < mediaStrategy.minHardwareDecoderSDK;
                } else {
                    software = true;
                }
                if (software) {
                    switch (decoderStrategy) {
                        case DECODER_GARLAVO_SOFTWARE:
                            decoder = DECODER_GARLAVO_SOFTWARE;
                            break;
                        default:
                            decoder = DECODER_GARLAVO_HARDWARE;
                            break;
                    }
                } else {
                    decoder = DECODER_NATIVE_HARDWARE;
                }
            } else {
                if (MediaUtil.isLocalDataSource(uri) && isMp4Source(uri, type)
                        && decoderStrategy != DECODER_NATIVE_HARDWARE) {
                    decoder = DECODER_GARLAVO_HARDWARE;
                } else {
                    decoder = DECODER_NATIVE_HARDWARE;
                }
            }
        }
        return decoder;
    }

    /**
     * A given content type decides alone, compared without case; the URI is inspected only when no
     * type was supplied.
     */
    private static boolean isMp4Source(URI uri, String type) {
        return type != null ? "video/mp4".equalsIgnoreCase(type) : MediaUtil
                .isMP4DataSource(uri);
    }

    private static boolean isHlsSource(URI uri, String type) {
        return type != null ? "application/x-mpegURL".equalsIgnoreCase(type) : MediaUtil
                .isM3u8DataSource(uri);
    }

    /**
     * The decoder callback fires only when the value changes, including the change back to 0 on
     * release.
     */
    private void setCurrentDecoder(int target) {
        if (currentDecoder != target) {
            currentDecoder = target;
            if (callback != null)
                callback.onDecoderChanged(target);
        }
    }

    /**
     * Loads the player library (NeuPlayer over MediaPlayer) and initializes the player once per
     * process; synchronized because every instance calls it. A failed step leaves its flag false, so the next call retries it.
     */
    synchronized static boolean initPlayerLibrary(Context context) {
        if (!libraryLoaded) {
            if (!NeuPlayer.loadLibrary(context))
                return false;
            setPlayerLogLevel(MediaLog.isDebugging());
            libraryLoaded = true;
        }

        if (!nativeInitialized) {
            if (!NeuPlayer.init())
                return false;
            final String license = readLicense(context);
            NeuPlayer.setLicense(license);
            NeuPlayer.initHttps(R.raw.cacert);
            nativeInitialized = true;
        }
        return true;
    }

    /**
     * Looks up a raw resource by name in the app's own package and uses its trimmed text when not
     * empty; otherwise it falls back to one of two fixed strings, chosen by the package name
     * prefix.
     */
    private static String readLicense(Context context) {
        final String packageName = context.getPackageName();
        final Resources resources = context.getResources();
        final int license = resources.getIdentifier("m_license", "raw", packageName);
        if (license != 0) {
            final String data = MediaUtil.readDataFromStream(resources.openRawResource(license));
            if (data != null) {
                final String trim = data.trim();
                if (trim.length() != 0)
                    return trim;
            }
        }
        return packageName.startsWith("com.garlavo.") ? "YOUR_LICENSE_KEY"
                : "";
    }

    /**
     * Skipped when the native side never finished initializing, since no cookie manager could
     * exist.
     */
    private synchronized static void releaseCookieManager(int cookieContext) {
        if (libraryLoaded && nativeInitialized) {
            NeuPlayer.releaseCookieManager(cookieContext);
        }
    }

    /**
     * A player counts as active when prepared, playing, paused or completed, so calls made while
     * preparing are deferred or return defaults.
     */
    private boolean hasActivePlayer() {
        final boolean result;
        if (player != null) {
            final int state = currentState;
            switch (state) {
                case STATE_ERROR:
                case STATE_IDLE:
                case STATE_PREPARING:
                    result = false;
                    break;
                default:
                    result = true;
                    break;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * A pending seek wins; otherwise the live position of an active, non-live, uncompleted player;
     * otherwise null, so live and finished media restart from the request's start.
     */
    private Long getResumePosition() {
        return seekWhenPrepared != null ? seekWhenPrepared : hasActivePlayer() && !isLive()
                && currentState != STATE_COMPLETED ? player.getCurrentPosition() : null;
    }

    /**
     * Creates the buffer once and clears it on later calls, so callers must finish with one log
     * text before requesting another.
     */
    private StringBuffer getLogBuffer() {
        if (logBuffer == null)
            logBuffer = new StringBuffer();
        else
            logBuffer.setLength(0);
        return logBuffer;
    }

    /**
     * The timer starts only when someone listens and an active player exists; onUpdate stops
     * asking for updates once either is gone.
     */
    private void startPositionUpdates() {
        if (needsPositionUpdates()) {
            positionTimer.startUpdate();
        }
    }

    private boolean needsPositionUpdates() {
        return positionUpdateWrappers.size() > 0 && hasActivePlayer();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnID3DataStreamUpdateListener(OnID3DataStreamUpdateListener listener) {
        this.id3DataStreamListener = listener;
    }

    @Override
    public void setOnCuePointEventListener(OnCuePointEventListener listener) {
        this.cuePointListener = listener;
    }

    @Override
    public void setOnCodecInformationReadyListener(OnCodecInformationReadyListener listener) {
        codecInformationListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnRequestRestartListener(OnRequestRestartListener listener) {
        requestRestartListener = listener;
    }

    @Override
    public void setOnFullScreenChangedListener(OnFullScreenChangedListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void setOnAdStitcherUpdateListener(OnAdStitcherUpdateListener listener) {
        adStitcherListener = listener;
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener)
            throws NullPointerException, IllegalArgumentException {
        // Uses a default interval of 500 ms.
        addOnPositionUpdateListener(listener, 500L);
    }

    @Override
    public void addOnPositionUpdateListener(OnPositionUpdateListener listener, long interval)
            throws NullPointerException, IllegalArgumentException {
        if (listener == null) {
            throw new NullPointerException("Listener must NOT be null.");
        }
        if (interval <= 0) {
            throw new IllegalArgumentException("Interval must greater than 0.");
        }
        // Adding a listener already present leaves the earlier interval in place; the timer is
        // started at once if a player is active.
        positionUpdateWrappers.add(new PositionUpdateWrapper(listener, interval));
        startPositionUpdates();
    }

    @Override
    public void removeOnPositionUpdateListener(OnPositionUpdateListener listener) {
        // Searches by listener identity, since callers hold the listener and not the wrapper.
        if (listener != null) {
            PositionUpdateWrapper listenerToRemove = null;
            Set<PositionUpdateWrapper> positionUpdateWrappers = this.positionUpdateWrappers;
            for (final PositionUpdateWrapper wrapper : positionUpdateWrappers) {
                if (wrapper != null && wrapper.listener == listener) {
                    listenerToRemove = wrapper;
                    break;
                }
            }
            if (listenerToRemove != null) {
                positionUpdateWrappers.remove(listenerToRemove);
            }
        }
    }

    /**
     * Events from a connection that is no longer current are ignored; the media reopens, keeping
     * its position, unless the connection was disabled after playback completed.
     */
    private void onConnectionChanged(MediaConnection connection) {
        if (mediaConnection == connection) {
            final boolean enabled = connection.isEnabled();
            if (callback != null)
                callback.onConnectionChanged(connection, enabled);
            if (enabled || currentState != STATE_COMPLETED)
                reopenMedia(true, true);
        }
    }

    @Override
    public void setMediaConnection(MediaConnection connection) {
        // Moves the change listener to the new connection; the media reopens when the new
        // connection is enabled or when the enabled state differs from the old one.
        if (mediaConnection != connection) {
            boolean oldEnabled = isConnectionEnabled(mediaConnection);
            final boolean newEnabled = isConnectionEnabled(connection);
            if (mediaConnection != null) {
                mediaConnection.removeOnConnectionChangedListener(connectionListener);
            }
            if (connection != null) {
                connection.addOnConnectionChangedListener(connectionListener);
            }
            mediaConnection = connection;
            if (newEnabled || oldEnabled != newEnabled) {
                if (callback != null)
                    callback.onConnectionChanged(connection, newEnabled);
                reopenMedia(true, true);
            }
        }
    }

    @Override
    public boolean isMediaConnectionEnabled() {
        return isConnectionEnabled(mediaConnection);
    }

    @Override
    public MediaConnection getMediaConnection() {
        return mediaConnection;
    }

    private static boolean isConnectionEnabled(MediaConnection connection) {
        return connection != null && connection.isEnabled();
    }

    @Override
    public boolean checkExtraFeatures(int flags) {
        // True when any of the given flag bits is supported by the current player.
        return player != null && (player.getExtendFlags() & flags) != 0;
    }

    @Override
    public void setAdvertisementMode(int mode) {
        advertisementMode = mode;
    }

    @Override
    public boolean isAdvertisementCompleted() {
        return advertisementCompleted;
    }

    @Override
    public MediaAdvertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * The old advertisement is released while its callback is still registered, so its stop is
     * ended through endAdvertisement but ignored by onAdvertisementStop.
     */
    @Override
    public void setAdvertisement(MediaAdvertisement ad) {
        MediaAdvertisement oldAd = advertisement;
        if (ad != oldAd) {
            advertisement = ad;
            if (oldAd != null) {
                releaseAdvertisement(oldAd);
                oldAd.unregisterCallback();
            }
            if (ad != null)
                ad.registerCallback(adCallback);
        }
    }

    /**
     * Offers the advertisement without a media request; the runnable runs at once when nothing is
     * showing, otherwise it waits until the advertisement stops.
     */
    @Override
    public boolean openAdvertisement(Runnable runnable) {
        boolean showing = false;
        final MediaAdvertisement advertisement = this.advertisement;
        if (advertisement != null) {
            advertisement.onMediaOpen(null);
            if (advertisementActive)
                showing = true;
        }
        if (!showing) {
            pendingAdRunnable = null;
            if (runnable != null)
                runnable.run();
        } else {
            pendingAdRunnable = runnable;
        }
        return showing;
    }

    @Override
    public void resumeAdvertisement() {
        if (advertisementActive && advertisement != null) {
            advertisement.resumeAdvertisement();
        }
    }

    @Override
    public void pauseAdvertisement() {
        if (advertisementActive && advertisement != null) {
            advertisement.pauseAdvertisement();
        }
    }

    /**
     * The request must allow advertisements and no remote connection may be enabled; a new session
     * always qualifies, and a continuing one only until an advertisement has completed.
     */
    private boolean isAdEligible(boolean openSession) {
        final MediaRequest request = this.request;
        return (request == null || request.isAdvertisementEnabled()) && !isMediaConnectionEnabled()
                && (openSession || !advertisementCompleted);
    }

    /**
     * Turning inactive always clears adResumeState, even if no change is reported; a real change
     * recomputes mediaEnabled, which pauses or resumes the player.
     */
    private boolean setAdvertisementActive(boolean active) {
        boolean changed = false;
        if (!active)
            adResumeState = 0;
        if (advertisementActive != active) {
            changed = true;
        }
        if (changed) {
            advertisementActive = active;
            updateMediaEnabled();
        }
        return changed;
    }

    private void onAdvertisementStart(MediaAdvertisement advertisement) {
        setAdvertisementActive(true);
        final Callback callback = this.callback;
        if (callback != null)
            callback.onAdvertisementStart(advertisement);
    }

    private void onAdvertisementPrepared(MediaAdvertisement advertisement) {
        final Callback callback = this.callback;
        if (callback != null)
            callback.onAdvertisementPrepared(advertisement);
    }

    /**
     * adResumeState is read before endAdvertisement clears it; 1 reopens the request and 2
     * finishes the prepare that the advertisement interrupted.
     */
    private void onAdvertisementStop(MediaAdvertisement advertisement) {
        if (!releasingAdvertisement) {
            int resumeState = adResumeState;
            advertisementCompleted = true;
            endAdvertisement(advertisement);
            switch (resumeState) {
                case 1:
                    final MediaRequest request = this.request;
                    if (request != null)
                        openMediaInternal(request, false);
                    break;
                case 2:
                    final NeuPlayer player = this.player;
                    if (player != null) {
                        // A live stream first jumps to the live edge and finishes preparing in
                        // onSeekCompleted, so playback starts at the edge.
                        if (player.isLive()) {
                            liveSeekPending = true;
                            player.goLive();
                        } else {
                            Long position = adSeekPosition;
                            long prepareTime = position != null ? position : -1;
                            handlePrepared(player, prepareTime);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The stop callback and the pending runnable run only when the advertisement was active, and
     * the runnable is dropped in every case.
     */
    private void endAdvertisement(MediaAdvertisement advertisement) {
        if (setAdvertisementActive(false)) {
            if (callback != null)
                callback.onAdvertisementStop(advertisement);
            if (pendingAdRunnable != null)
                pendingAdRunnable.run();
        }
        pendingAdRunnable = null;
    }

    /**
     * The flag is cleared in finally so a failing onMediaRelease cannot leave later stops ignored.
     */
    private void releaseAdvertisement(MediaAdvertisement advertisement) {
        endAdvertisement(advertisement);
        releasingAdvertisement = true;
        try {
            advertisement.onMediaRelease();
        } finally {
            releasingAdvertisement = false;
        }
    }

    /**
     * The old tracker is destroyed first; a new one is created only at the next session open.
     */
    @Override
    public void setMediaAnalytics(MediaAnalytics analytics) {
        destroyTracker();
        this.analytics = analytics;
    }

    private void createTracker() {
        if (analytics != null) {
            trackerCreated = true;
            this.analyticsTracker = analytics.createTracker(this);
        }
    }

    private void destroyTracker() {
        if (analytics != null && trackerCreated) {
            analytics.destroyTracker(analyticsTracker);
        }
        trackerCreated = false;
        this.analyticsTracker = null;
    }

    /**
     * Tracking is suspended while a remote connection is enabled.
     */
    private boolean isTrackingEnabled() {
        return analyticsTracker != null && !isMediaConnectionEnabled();
    }

    /**
     * Passing null detaches every listener from the player.
     */
    private static void registerPlayerListeners(NeuPlayer player, MediaEventsListener target) {
        player.setOnPreparedListener(target);
        player.setOnBitrateChangedListener(target);
        player.setOnClosedCaptionDetectedListener(target);
        player.setOnCodecInformationListener(target);
        player.setOnID3DataStreamListener(target);
        player.setOnSeekCompletedListener(target);
        player.setOnSeekRangeChangedListener(target);
        player.setOnVideoSizeChangedListener(target);
        player.setOnBufferingStatusListener(target);
        player.setOnBufferTimeListener(target);
        player.setOnCompletionListener(target);
        player.setOnErrorListener(target);
        player.setOnADClickListener(target);
    }

    /**
     * Presents a remote connection's control as a player, forwarding commands to it and turning
     * its callbacks into player listener calls.
     */
    private class WrappedAbstractPlayer implements AbstractPlayer {

        private final MediaConnection.RemoteControl remoteControl;

        private OnPreparedListener preparedListener;

        private OnVideoSizeChangedListener videoSizeChangedListener;

        private OnCompletionListener completionListener;

        private OnBufferingUpdateListener bufferingUpdateListener;

        private OnBufferingStatusListener bufferingStatusListener;

        private OnClosedCaptionDetectedListener closedCaptionListener;

        private OnSeekCompletedListener seekCompletedListener;

        private OnErrorListener errorListener;

        private final MediaConnection.RemoteControl.Callback remoteCallback;

        WrappedAbstractPlayer(MediaConnection.RemoteControl remoteControl) {
            remoteCallback = new MediaConnection.RemoteControl.Callback() {

                @Override
                public void onVideoSizeChanged(MediaConnection.RemoteControl control, int width,
                        int height) {
                    final OnVideoSizeChangedListener listener = videoSizeChangedListener;
                    if (listener != null)
                        listener.onVideoSizeChanged(WrappedAbstractPlayer.this, width, height);
                }

                @Override
                public void onStatusUpdated(MediaConnection.RemoteControl control) {
                    final NeuPlayer player = MediaPlayerManager.this.player;
                    if (player != null && !player.isStopped()) {
                        switch (currentState) {
                            case STATE_PAUSED:
                                if (control.isPlaying()) {
                                    targetState = STATE_PLAYING;
                                    if (mediaEnabled) {
                                        resumePlayer(player, true, false);
                                        return;
                                    }
                                }
                                break;
                            case STATE_PLAYING:
                                if (control.isPaused()) {
                                    targetState = STATE_PAUSED;
                                    if (mediaEnabled) {
                                        pausePlayer(player, true, false);
                                        return;
                                    }
                                }
                                break;
                        }
                    }
                    final Callback callback = MediaPlayerManager.this.callback;
                    if (callback != null)
                        callback.onConnectionStatusUpdated();
                }

                @Override
                public void onSeekCompleted(MediaConnection.RemoteControl control) {
                    final OnSeekCompletedListener listener = seekCompletedListener;
                    if (listener != null)
                        listener.onSeekCompleted(WrappedAbstractPlayer.this);
                }

                @Override
                public void onPrepared(MediaConnection.RemoteControl control) {
                    final OnPreparedListener listener = preparedListener;
                    if (listener != null)
                        listener.onPrepared(WrappedAbstractPlayer.this);
                }

                @Override
                public void onError(MediaConnection.RemoteControl control, int what, int extra,
                        String msg) {
                    final OnErrorListener listener = errorListener;
                    if (listener != null)
                        listener.onError(WrappedAbstractPlayer.this, what, extra, msg);
                }

                @Override
                public void onCompletion(MediaConnection.RemoteControl control) {
                    final OnCompletionListener listener = completionListener;
                    if (listener != null)
                        listener.onCompletion(WrappedAbstractPlayer.this);
                }

                @Override
                public void onClosedCaptionDetected(MediaConnection.RemoteControl control,
                        boolean detected) {
                    final OnClosedCaptionDetectedListener listener = closedCaptionListener;
                    if (listener != null)
                        listener.onClosedCaptionDetected(WrappedAbstractPlayer.this, detected);
                }

                @Override
                public void onBufferingUpdate(MediaConnection.RemoteControl control, int percent) {
                    final OnBufferingUpdateListener listener = bufferingUpdateListener;
                    if (listener != null)
                        listener.onBufferingUpdate(WrappedAbstractPlayer.this, percent);
                }

                @Override
                public void onBufferStateChanged(MediaConnection.RemoteControl control,
                        boolean buffering) {
                    final OnBufferingStatusListener listener = bufferingStatusListener;
                    if (listener != null)
                        listener.onBufferingStatus(WrappedAbstractPlayer.this, buffering);
                }
            };
            this.remoteControl = remoteControl;
            remoteControl.setCallback(remoteCallback);
        }

        /**
         * The remote device renders its own output, so no display is attached.
         */
        @Override
        public void setDisplay(SurfaceHolder sh) {
        }

        @Override
        public void prepareAsync() {
            remoteControl.prepareAsync();
        }

        @Override
        public void start() {
            remoteControl.start();
        }

        @Override
        public void pause() {
            remoteControl.pause();
        }

        @Override
        public void stop() {
            remoteControl.stop();
        }

        @Override
        public void release() {
            remoteControl.release();
        }

        @Override
        public void seekTo(long positionMS) {
            remoteControl.seekTo(positionMS);
        }

        @Override
        public void setVolume(float left, float right) {
            remoteControl.setVolume(left, right);
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            preparedListener = listener;
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
            videoSizeChangedListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
            bufferingUpdateListener = listener;
        }

        @Override
        public void setOnBufferingStatusListener(OnBufferingStatusListener listener) {
            bufferingStatusListener = listener;
        }

        @Override
        public void setOnClosedCaptionDetectedListener(OnClosedCaptionDetectedListener listener) {
            closedCaptionListener = listener;
        }

        @Override
        public void setOnSeekCompletedListener(OnSeekCompletedListener listener) {
            seekCompletedListener = listener;
        }

        @Override
        public int getVideoWidth() {
            return remoteControl.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return remoteControl.getVideoHeight();
        }

        @Override
        public boolean isLive() {
            return remoteControl.isLive();
        }

        @Override
        public boolean isPlaying() {
            return remoteControl.isPlaying();
        }

        @Override
        public boolean isPaused() {
            return remoteControl.isPaused();
        }

        @Override
        public boolean isStopped() {
            return remoteControl.isStopped();
        }

        @Override
        public boolean isBuffering() {
            return remoteControl.isBuffering();
        }

        @Override
        public boolean canSeek() {
            return remoteControl.canSeek();
        }

        @Override
        public boolean canPreSeek() {
            return remoteControl.canPreSeek();
        }

        @Override
        public int getExtendFlags() {
            return remoteControl.getExtraFeatures();
        }

        @Override
        public long getDuration() {
            return remoteControl.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return remoteControl.getCurrentPosition();
        }
    }

    /**
     * Receives every event from the current player and turns it into manager state changes,
     * callbacks and analytics calls.
     */
    private class MediaEventsListener implements NeuPlayer.OnPreparedListener,
            NeuPlayer.OnBitrateChangedListener, NeuPlayer.OnClosedCaptionDetectedListener,
            NeuPlayer.OnCodecInformationListener, NeuPlayer.OnID3DataStreamListener,
            NeuPlayer.OnSeekCompletedListener, NeuPlayer.OnSeekRangeChangedListener,
            NeuPlayer.OnVideoSizeChangedListener, NeuPlayer.OnBufferingStatusListener,
            NeuPlayer.OnBufferTimeListener, NeuPlayer.OnCompletionListener,
            NeuPlayer.OnErrorListener, NeuPlayer.OnADClickListener {

        /**
         * Measures preparing time, loads the stream lists, may hand over to an advertisement, and
         * otherwise finishes through handlePrepared.
         */
        @Override
        public void onPrepared(NeuPlayer player) {
            long prepareTime;
            {
                final Long time = prepareStartTime;
                if (time != null) {
                    long startTime = time;
                    prepareTime = SystemClock.uptimeMillis() - startTime;
                } else {
                    prepareTime = -1;
                }
            }
            if (MediaLog.isLoggingEnabled()) {
                MediaLog.i(LOGTAG, getLogBuffer().append("Media prepared in ").append(prepareTime)
                        .append(" milliseconds."));
            }
            // Only the first prepare of a session counts as a new session for advertisement
            // eligibility.
            boolean wasPrepared = prepared;
            prepared = true;
            {
                updateBitrates(player);
                updateAudioStreams(player);
                updateSubtitleStreams(player);
            }
            // Advertisements.
            if ((advertisementMode & AD_MODE_AFTER_PREPARING) != 0
                    && isAdEligible(!wasPrepared)) {
                final MediaAdvertisement advertisement = MediaPlayerManager.this.advertisement;
                if (advertisement != null) {
                    long duration = !player.isLive() ? player.getDuration() : -1;
                    advertisement.onMediaPrepared(request, duration);
                    if (advertisementActive) {
                        // The measured time is stored so the resumed prepare after the
                        // advertisement reports it; adResumeState 2 tells onAdvertisementStop to
                        // finish preparing.
                        adSeekPosition = prepareTime;

                        adResumeState = 2;
                        return;
                    }
                }
            }
            // Notify prepared.
            handlePrepared(player, prepareTime);
        }

        /**
         * For the software decoder with threshold 800 the cutoff is 800000, so bitrates 500000,
         * 1200000 and 800000 become 500000 and 800000; a threshold of -1 gives -1000 and nothing
         * is filtered.
         */
        private void updateBitrates(NeuPlayer player) {
            List<DataType.IdBitrate> result;
            {
                result = null;
                final List<DataType.IdBitrate> originalBitrates = player.getBitrates();
                if (originalBitrates != null && !originalBitrates.isEmpty()) {
                    List<DataType.IdBitrate> bitrates = originalBitrates;
                    if (currentDecoder == DECODER_GARLAVO_SOFTWARE) {
                        final int threshold = getMediaStrategy().softwareBandwidthThreshold;
                        final int thresholdValue = threshold * 1000;
                        if (thresholdValue > -1) {
                            bitrates = null;
                            for (final DataType.IdBitrate bitrate : originalBitrates) {
                                if (bitrate != null && bitrate.bitrate <= thresholdValue) {
                                    if (bitrates == null)
                                        bitrates = new ArrayList<DataType.IdBitrate>();
                                    bitrates.add(bitrate);
                                }
                            }
                        }
                    }
                    if (bitrates != null && !bitrates.isEmpty()) {
                        Collections.sort(bitrates, bitrateComparator);
                        result = Collections.unmodifiableList(bitrates);
                    }
                }
            }
            MediaPlayerManager.this.bitrates = result;
        }

        /**
         * An empty list is stored as null, so callers only check for null.
         */
        private void updateAudioStreams(NeuPlayer player) {
            List<DataType.IdLanguage> result;
            {
                final List<DataType.IdLanguage> audioStreams = player.getAudioStreams();
                result = audioStreams != null && !audioStreams.isEmpty() ? Collections
                        .unmodifiableList(audioStreams) : null;
            }
            MediaPlayerManager.this.audioStreams = result;
        }

        private void updateSubtitleStreams(NeuPlayer player) {
            List<DataType.IdLanguage> result;
            {
                final List<DataType.IdLanguage> subtitles = player.getSubtitleStreams();
                result = subtitles != null && !subtitles.isEmpty() ? Collections
                        .unmodifiableList(subtitles) : null;
            }
            MediaPlayerManager.this.subtitleStreams = result;
        }

        @Override
        public void onBitrateChanged(NeuPlayer player, int id) {
            final Callback callback = MediaPlayerManager.this.callback;
            if (callback != null)
                callback.onBitrateChanged(id);
            if (isTrackingEnabled()) {
                analyticsTracker.trackBitrateChanged(id);
            }
        }

        @Override
        public void onClosedCaptionDetected(NeuPlayer player, boolean detected) {
            // Only the first detection counts; while the player is not yet active, handlePrepared
            // sends the notification instead.
            if (detected && !closedCaptionDetected) {
                closedCaptionDetected = true;
                if (hasActivePlayer())
                    notifyClosedCaptionDetected();
            }
        }

        @Override
        public void onClosedCaptionDetected(NeuPlayer player, int display, boolean detected) {
        }

        @Override
        public void onID3DataStream(NeuPlayer player, long current, long power, byte[] data,
                int length) {
            final OnID3DataStreamUpdateListener id3DataStreamListener = MediaPlayerManager.this.id3DataStreamListener;
            if (id3DataStreamListener != null)
                id3DataStreamListener.onID3DataStreamUpdate(current, power, data, length);
            parseAdCues(data, length);
        }

        /**
         * Decodes the first length bytes as UTF-8, extracts plist text and scans its ad-list; the
         * first entry typed PreStart triggers onCueOut and PostStop triggers onCueIn, and the scan
         * stops at that entry.
         */
        private void parseAdCues(byte[] bytes, int length) {

            if (bytes != null && bytes.length != 0) {
                if (cuePointListener != null) {
                    try {
                        String timedID3 = new String(bytes, 0, length, "UTF-8");
                        String pListData = PListUtil.filterPListData(timedID3);
                        if (!TextUtils.isEmpty(pListData)) {
                            PListData pData = PListUtil.parse(pListData);
                            if (pData != null && pData.getpList() != null) {
                                Dict pDict = (Dict) pData.getpList().getRootElement();
                                Map<String, PListObject> configs = pDict.getConfigMap();
                                if (configs != null && !configs.isEmpty()) {
                                    if (configs.containsKey("ad-list")) {
                                        Array array = (Array) configs.get("ad-list");
                                        if (array != null && !array.isEmpty()) {
                                            for (PListObject object : array) {
                                                Dict cueDict = (Dict) object;
                                                PListObject cuePointType = cueDict.getConfigMap().get("cueType");
                                                if (cuePointType != null) {
                                                    String cueTypeDesc = ((com.longevitysoft.android.xml.plist.domain.String) cuePointType).getValue();
                                                    if (!TextUtils.isEmpty(cueTypeDesc)) {
                                                        if (TextUtils.equals(cueTypeDesc, "PreStart")) {
                                                            // AD_START
                                                            cuePointListener.onCueOut();
                                                            break;
                                                        } else if (TextUtils.equals(cueTypeDesc, "PostStop")) {
                                                            // AD_STOP
                                                            cuePointListener.onCueIn();
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCodecInformationReady(NeuPlayer player) {
            final Map<String, String> codecInformation = player.getInformations();
            if (codecInformationListener != null)
                codecInformationListener.onCodecInformationReady(codecInformation);
            if (isTrackingEnabled()) {
                analyticsTracker.trackCodecInformationReady(codecInformation);
            }
        }

        @Override
        public void onSeekCompleted(NeuPlayer player) {
            // The pending flag is cleared before use, so only one seek completion finishes the
            // deferred prepare.
            boolean liveSeekPending = MediaPlayerManager.this.liveSeekPending;
            MediaPlayerManager.this.liveSeekPending = false;

            if (liveSeekPending) {
                Long position = adSeekPosition;
                long prepareTime = position != null ? position : -1;
                handlePrepared(player, prepareTime);
            } else {
                Callback callback = MediaPlayerManager.this.callback;
                if (callback != null)
                    callback.onSeekCompleted();
                if (isTrackingEnabled()) {
                    analyticsTracker.trackSeekCompleted();
                }
            }
        }

        @Override
        public void onSeekRangeChanged(NeuPlayer player, DataType.SeekRange seekRange) {
            final Callback callback = MediaPlayerManager.this.callback;
            if (callback != null)
                callback.onSeekRangeChanged(seekRange);
        }

        @Override
        public void onVideoSizeChanged(NeuPlayer player, int width, int height) {
            if (MediaLog.isLoggingEnabled()) {
                MediaLog.d(LOGTAG, getLogBuffer().append("Video size changed: ").append(width)
                        .append(" * ").append(height));
            }
            // Zero sizes are logged but not reported.
            if (width != 0 && height != 0) {
                final Callback callback = MediaPlayerManager.this.callback;
                if (callback != null)
                    callback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onBufferingStatus(NeuPlayer player, boolean preBuffering) {
            if (MediaLog.isLoggingEnabled()) {
                if (preBuffering) {
                    MediaLog.i(LOGTAG, "Start buffering....");
                } else {
                    MediaLog.i(LOGTAG, "Stop buffering....");
                }
            }
            final Callback callback = MediaPlayerManager.this.callback;
            if (callback != null)
                callback.onBufferStateChanged(preBuffering);
        }

        @Override
        public void onBufferTime(NeuPlayer player, long bufferTime) {
            if (MediaLog.isLoggingEnabled()) {
                MediaLog.i(LOGTAG, "BufferTime:" + bufferTime);
            }
            if (isTrackingEnabled()) {
                analyticsTracker.trackOnBufferTime(bufferTime);
            }
            final Callback callback = MediaPlayerManager.this.callback;
            if (callback != null) {
                callback.onBufferTime(bufferTime);
            }
        }

        /**
         * Both states become completed, so resumeMedia later reopens instead of resuming; updates
         * continue so listeners receive the final position.
         */
        @Override
        public void onCompletion(NeuPlayer player) {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            startPositionUpdates();
            if (isTrackingEnabled()) {
                analyticsTracker.trackCompletion();
            }
            if (completionListener != null)
                completionListener.onCompletion();
        }

        /**
         * The error is recorded in lastError, appended to the cleared log buffer, and handled as a
         * player error.
         */
        @Override
        public void onError(NeuPlayer player, int what, int extra, String msg) {
            final MediaError lastError = MediaPlayerManager.this.lastError;
            lastError.what = what;
            lastError.extra = extra;
            lastError.message = msg;
            handleError(lastError.append(getLogBuffer()), true);
        }

        /**
         * Warnings are only logged and tracked, and true is returned.
         */
        @Override
        public boolean onWarning(NeuPlayer mp, String msg) {
            logWarning(msg);
            return true;
        }

        /**
         * Logs the download counters and description when logging is on and returns false.
         */
        @Override
        public boolean onDownloadError(NeuPlayer mp, DataType.DownloadError err) {
            if (err != null) {
                if (MediaLog.isLoggingEnabled()) {
                    final StringBuffer log = getLogBuffer();
                    final String tab = "    ";
                    log.append("Download Error:");
                    log.append('\n').append(tab);
                    {
                        log.append("m3u8 count: ").append(err.m3u8Count);
                    }
                    log.append('\n').append(tab);
                    {
                        log.append("ts count: ").append(err.tsCount);
                    }
                    log.append('\n').append(tab);
                    {
                        log.append("key count: ").append(err.keyCount);
                    }
                    log.append('\n').append(tab);
                    {
                        log.append("description: ").append(err.description);
                    }
                    MediaLog.e(LOGTAG, log);
                }
            }
            return false;
        }

        @Override
        public void onADClickStart(String uri, String trackUri) {
            final OnAdStitcherUpdateListener listener = adStitcherListener;
            if (listener != null)
                listener.onAdStart(AdStitching.AdStitchingUtil.createAdStitching(uri, trackUri));
        }

        @Override
        public void onADClickEnd() {
            final OnAdStitcherUpdateListener listener = adStitcherListener;
            if (listener != null)
                listener.onAdEnd();
        }
    }

    /**
     * Equality and hash use only the listener, so the set holds one wrapper per listener, and
     * equals also accepts a bare listener.
     */
    private static final class PositionUpdateWrapper {

        final OnPositionUpdateListener listener;

        final long intervalMs;

        PositionUpdateWrapper(OnPositionUpdateListener listener, long intervalMs) {
            this.intervalMs = intervalMs;
            this.listener = listener;
        }

        @Override
        public int hashCode() {
            return this.listener.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            OnPositionUpdateListener listener = null;
            if (o instanceof PositionUpdateWrapper) {
                PositionUpdateWrapper wrapper = (PositionUpdateWrapper) o;
                listener = wrapper.listener;
            } else if (o instanceof OnPositionUpdateListener) {
                listener = (OnPositionUpdateListener) o;
            }
            return listener != null && this.listener.equals(listener);
        }
    }
}

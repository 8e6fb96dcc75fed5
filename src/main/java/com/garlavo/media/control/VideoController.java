/*
 * Drives a VideoView for the controls laid over it. onBindVideoView installs a callback and
 * listeners whose events go to the protected hooks, and those hooks update the controller state, a
 * bit set of flags and one shared SeekState. setFlags then reapplies the view-tag bindings for the
 * bits that changed. Descendants are sorted into typed sets as the hierarchy scanner reports them,
 * and the user's choices on them are forwarded to the VideoView. Calls that reach the VideoView
 * either throw IllegalStateException when it is unbound, or do nothing and return defaults.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.control.assist.FlagsManager;
import com.garlavo.media.control.assist.HandlerTimer;
import com.garlavo.media.control.assist.HierarchyScanner;
import com.garlavo.media.control.assist.TagsParser;
import com.garlavo.media.control.assist.WatchedTimeHelper;
import com.garlavo.media.control.impl.CommonMediaTimeFormat;
import com.garlavo.media.core.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The controls laid over a {@link VideoView}. A controller is added to its VideoView (in XML or
 * through setVideoController) and from then on drives it: it opens and releases media, follows the
 * player's events and keeps its descendant views in step.
 *
 * <p>The controller is in one of four states: idle, loading, showing a message, or playback
 * (prepared media, playing or paused). Descendants are found wherever they sit in the hierarchy:
 * {@link ControlBar}s are shown and hidden together, {@link SeekStateObserver}s get the position,
 * {@link SeekStateProvider}s seek, and the selectors get the bitrates, audio streams, subtitles
 * and closed captions. Views with the ids m_play_pause, m_full_screen and m_retry act as those
 * buttons, and m_message_text shows the message. A view's tag such as
 * "visibility=[loading,message];checked=[playing]" shows it or checks it while any of the listed
 * flags is set ("^flag" requires a flag to be unset, "^[...]" inverts the match). The flags are
 * idle, loading, message and playback (the controller state, with the values of the STATE_
 * constants), and playing, paused, buffering, full_screen, live and connection.</p>
 */
public abstract class VideoController extends FrameLayout {

    /**
     * Each state is a distinct bit, so the state can sit in flags beside the other flags. The four
     * OR together into the mask 15 used by setControllerState.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_MESSAGE = 4;
    public static final int STATE_PLAYBACK = 8;

    /**
     * Control bars hide this long after they were shown by a touch while media plays.
     */
    public static final long CONTROL_BAR_TIMEOUT = 5000L;

    /**
     * Interval passed with positionListener at bind time. Each update republishes the seek state
     * unless a drag is held.
     */
    private static final long POSITION_INTERVAL = 500L;

    /**
     * The only tag keys that bindTags turns into bindings. Any other key in a view's tag is parsed
     * but ignored.
     */
    private static final String TAG_VISIBILITY = "visibility";
    private static final String TAG_CHECKED = "checked";
    private static final String TAG_ENABLED = "enabled";

    // ================================================================================================
    // Pieces a controller works with.
    // ================================================================================================

    /**
     * A group of controls that the controller shows and hides as one. It is visible only when
     * supported and requested visible.
     */
    public interface ControlBar {
        boolean isSupported();

        boolean isShowable();

        void setSupported(boolean supported);

        void setRequestedVisible(boolean requestedVisible);

        void show(boolean animation);

        void hide(boolean animation);
    }

    /**
     * The seek position as the controller publishes it.
     */
    public static class SeekState {
        /** Whether seeking is possible now. */
        public boolean available;
        /** Whether the user is dragging a seek control. */
        public boolean dragging;
        /**
         * Set only in playback state with live media. Positions are then formatted relative to the
         * live edge.
         */
        public boolean live;
        /** Position within the seekable range, 0..1 (the dragged one while dragging). */
        public float percent;
        /**
         * Formatted end of the seekable range (the duration, or the live range end), or formatNone
         * outside playback.
         */
        public CharSequence durationString;
        /** The dragged position while dragging, else the media position. */
        public CharSequence positionString;
        /**
         * Always the player's position, even while dragging, so a view can show it next to the
         * dragged position.
         */
        public CharSequence mediaPositionString;
    }

    public interface SeekStateObserver {
        void onStateChanged(SeekState state);
    }

    /**
     * A control the user seeks with.
     */
    public interface SeekStateProvider {
        /** Seek state: dragging stopped, the position is to be applied. */
        int SEEK_STATE_STOP = 0;
        /** Seek state: dragging started. */
        int SEEK_STATE_START = 1;

        /**
         * Read on every seek state change. positionOf multiplies it by the duration or by the live
         * range length.
         */
        float getPercent();

        void setOnSeekStateChangeListener(OnSeekStateChangeListener listener);

        interface OnSeekStateChangeListener {
            void onSeekStateChanged(SeekStateProvider provider, int state);
        }
    }

    public interface MediaTimeFormat {
        /**
         * Used for all three strings whenever the controller is not in playback state with a bound
         * VideoView.
         */
        CharSequence formatNone();

        CharSequence formatDuration(long duration, boolean live);

        CharSequence formatPosition(long position, boolean live);
    }

    /**
     * A control that opens a choice; the controller keeps the control bars up while it is open.
     */
    public interface Selector {
        void setOnSelectorChangeListener(OnSelectorChangeListener listener);

        interface OnSelectorChangeListener {
            void onStartSelecting(Selector selector);

            void onFinishSelecting(Selector selector);
        }
    }

    public interface BitrateSelector extends Selector {
        /**
         * Same object as MediaControl.BITRATE_AUTO.
         */
        DataType.IdBitrate BITRATE_AUTO = MediaControl.BITRATE_AUTO;

        void onReset();

        void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int bitrateId);

        void setOnBitrateChangeListener(OnBitrateChangeListener listener);

        void setBitrateFilter(BitrateFilter filter);

        /**
         * Mode 0 lists every bitrate; any other mode one per resolution.
         */
        void setBitrateDisplayMode(int displayMode, boolean reverseOrder);

        interface OnBitrateChangeListener {
            void onBitrateSelected(DataType.IdBitrate bitrate);
        }

        interface BitrateFilter {
            /** Returns true to list the bitrate. */
            boolean onFilter(DataType.IdBitrate bitrate);
        }
    }

    public interface ClosedCaptionSelector extends Selector {
        void onReset();

        void onClosedCaptionDetected(int channel);

        void onClosedCaptionSwitched(int channel);

        void setOnClosedCaptionChangeListener(OnClosedCaptionChangeListener listener);

        interface OnClosedCaptionChangeListener {
            void onClosedCaptionSelected(int channel);
        }
    }

    public interface AudioStreamSelector extends Selector {
        void onReset();

        void onAudioStreamsLoaded(List<DataType.IdLanguage> streams, int streamId);

        void setOnAudioStreamChangeListener(OnAudioStreamChangeListener listener);

        interface OnAudioStreamChangeListener {
            void onAudioStreamSelected(DataType.IdLanguage stream);
        }
    }

    public interface SubtitleSelector extends Selector {
        void onReset();

        void onSubtitlesLoaded(List<DataType.IdLanguage> subtitles, int subtitleId);

        void setOnSubtitleChangeListener(OnSubtitleChangeListener listener);

        interface OnSubtitleChangeListener {
            /** A language with id 0 turns subtitles off. */
            void onSubtitleSelected(DataType.IdLanguage subtitle);
        }
    }

    /**
     * Checks a Checkable; for any other view sets its drawable level to 1 (checked) or 0.
     */
    public static void setChecked(View view, boolean checked) {
        // A null view is ignored. A Checkable view gets only setChecked and no drawable level.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        } else if (view != null) {
            setDrawableLevel(view, checked ? 1 : 0);
        }
    }

    /**
     * Sets the level of the view's image (for an ImageView) and background, so level-list
     * drawables pick their entry.
     */
    public static void setDrawableLevel(View view, int level) {
        // Example: level 1 on an ImageView whose image and background are level-lists selects the
        // entry covering 1 in both drawables.
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageLevel(level);
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setLevel(level);
        }
    }

    // ================================================================================================
    // State.
    // ================================================================================================

    private final FlagsManager flagsManager = new FlagsManager();
    /**
     * Bits handed out by flagsManager in registration order. Tags refer to them by the names given
     * in the constructor.
     */
    private final int flagPlaying;
    private final int flagPaused;
    private final int flagBuffering;
    private final int flagFullScreen;
    private final int flagLive;
    private final int flagConnection;
    /**
     * Bit set of every flag. The state bits mirror controllerState because only setControllerState
     * writes them. Every other change goes through updateFlag and setFlags.
     */
    private int flags;

    /**
     * Holds only the views whose tag produced at least one binding. Attach order is kept, and
     * setFlags updates the views in that order.
     */
    private final Map<View, List<TagBinding>> taggedViews = new LinkedHashMap<>();
    /**
     * These sets ignore a view added twice, and they keep attach order for the callbacks below.
     */
    private final Set<ControlBar> controlBars = new LinkedHashSet<>();
    private final Set<SeekStateObserver> seekStateObservers = new LinkedHashSet<>();
    private final Set<SeekStateProvider> seekStateProviders = new LinkedHashSet<>();
    private final Set<BitrateSelector> bitrateSelectors = new LinkedHashSet<>();
    private final Set<AudioStreamSelector> audioStreamSelectors = new LinkedHashSet<>();
    private final Set<SubtitleSelector> subtitleSelectors = new LinkedHashSet<>();
    private final Set<ClosedCaptionSelector> closedCaptionSelectors = new LinkedHashSet<>();
    /**
     * Selectors that reported onStartSelecting and not yet onFinishSelecting. While this set is
     * non-empty, the hide timer leaves the bars up.
     */
    private final Set<Selector> openSelectors = new LinkedHashSet<>();
    private TextView messageView;

    private VideoView videoView;
    private int controllerState = STATE_IDLE;
    /**
     * Kept so that a message text view attached later still shows the message.
     */
    private CharSequence message;
    /**
     * Whether the bars were last asked to show. A bar attached later copies this value.
     */
    private boolean controlBarsShown;
    /**
     * Remembered by openMedia so that retry can open the same request again.
     */
    private MediaRequest lastRequest;

    private final WatchedTimeHelper watchedTimeHelper = new WatchedTimeHelper();
    private MediaTimeFormat timeFormat = new CommonMediaTimeFormat();
    private final SeekState seekState = new SeekState();
    /**
     * True between a provider's start and stop. Position updates then skip publishing, so the
     * dragged position stays shown.
     */
    private boolean dragging;
    /**
     * Position under the drag, computed by positionOf. It is shown as positionString while
     * dragging and is seeked to on stop.
     */
    private long dragPosition;

    private MediaControl.OnCompletionListener completionListener;
    private MediaControl.OnFullScreenChangedListener fullScreenChangedListener;

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered first so that the state flags get the values of the STATE_ constants.
        flagsManager.next("idle");
        flagsManager.next("loading");
        flagsManager.next("message");
        flagsManager.next("playback");
        flagPlaying = flagsManager.next("playing");
        flagPaused = flagsManager.next("paused");
        flagBuffering = flagsManager.next("buffering");
        flagFullScreen = flagsManager.next("full_screen");
        flagLive = flagsManager.next("live");
        flagConnection = flagsManager.next("connection");
        // Matches the initial controllerState, so the state bits and the state agree before any
        // event arrives.
        flags = STATE_IDLE;
        // All field initializers, hierarchyScanner among them, run before this constructor body,
        // so the listener passed here is already built.
        setOnHierarchyChangeListener(hierarchyScanner);
    }

    // ================================================================================================
    // Binding to the VideoView.
    // ================================================================================================

    /**
     * Called by VideoView when this controller is set on it.
     */
    protected void onBindVideoView(VideoView view) {
        // These listeners route player events into the protected hooks below, which update the
        // state, the flags and the seek state.
        videoView = view;
        view.setCallback(mediaCallback);
        view.setOnPreparedListener(preparedListener);
        view.setOnCompletionListener(internalCompletionListener);
        view.setOnErrorListener(errorListener);
        view.setOnFullScreenChangedListener(internalFullScreenListener);
        view.addOnPositionUpdateListener(positionListener, POSITION_INTERVAL);
        // No event reports the state the VideoView is already in, so full screen and connection
        // are copied into the flags now.
        updateFlag(flagFullScreen, view.isFullScreen());
        updateFlag(flagConnection, view.isMediaConnectionEnabled());
    }

    /**
     * Called by VideoView before this controller is removed from it.
     */
    protected void onUnbindVideoView() {
        // Clears what onBindVideoView set. Listeners a caller added through
        // addOnPositionUpdateListener are not removed here.
        VideoView view = videoView;
        if (view != null) {
            view.setCallback(null);
            view.setOnPreparedListener(null);
            view.setOnCompletionListener(null);
            view.setOnErrorListener(null);
            view.setOnFullScreenChangedListener(null);
            view.removeOnPositionUpdateListener(positionListener);
        }
        videoView = null;
    }

    /**
     * Null before binding and after unbinding.
     */
    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Used by the calls that do not skip silently. The other calls test videoView and do nothing
     * or return a default.
     */
    private VideoView requireVideoView() {
        if (videoView == null) {
            throw new IllegalStateException("Controller is not bound to a VideoView.");
        }
        return videoView;
    }

    // ================================================================================================
    // Media control.
    // ================================================================================================

    public void openMedia(MediaRequest request) throws NullPointerException {
        if (request == null) {
            throw new NullPointerException("Media request cannot be null.");
        }
        // The request is stored first so retry can reuse it. Watched time then starts over, and
        // the loading state shows before the VideoView is asked to open.
        lastRequest = request;
        watchedTimeHelper.prepare();
        setControllerState(STATE_LOADING);
        requireVideoView().openMedia(request);
    }

    public void releaseMedia() {
        if (videoView != null) {
            videoView.releaseMedia();
        }
        // Idle is set whether or not a VideoView is bound.
        setControllerState(STATE_IDLE);
    }

    public void pauseMedia() {
        if (videoView != null) {
            videoView.pauseMedia();
        }
    }

    public void resumeMedia() {
        if (videoView != null) {
            videoView.resumeMedia();
        }
    }

    public void seekTo(long position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    /**
     * Opens the last request again, e.g. after an error message.
     */
    public void retry() {
        // Does nothing before the first open or while unbound, since openMedia needs both a
        // request and a view.
        if (lastRequest != null && videoView != null) {
            openMedia(lastRequest);
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public boolean isCompleted() {
        return videoView != null && videoView.isCompleted();
    }

    public long getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    public boolean isFullScreen() {
        return videoView != null && videoView.isFullScreen();
    }

    public void setFullScreen(boolean fullScreen) {
        requireVideoView().setFullScreen(fullScreen);
    }

    public void setFullScreenOnLandscape(boolean fullScreenOnLandscape) {
        requireVideoView().setFullScreenOnLandscape(fullScreenOnLandscape);
    }

    public void setConfigurator(MediaConfigurator configurator) {
        requireVideoView().setConfigurator(configurator);
    }

    public MediaConfigurator getConfigurator() {
        return videoView != null ? videoView.getConfigurator() : null;
    }

    public void setMediaConnection(MediaConnection connection) {
        requireVideoView().setMediaConnection(connection);
        // videoView is non-null here, since requireVideoView above throws when it is null.
        updateFlag(flagConnection, videoView.isMediaConnectionEnabled());
    }

    public MediaConnection getMediaConnection() {
        return videoView != null ? videoView.getMediaConnection() : null;
    }

    public void setMediaAnalytics(MediaAnalytics analytics) {
        requireVideoView().setMediaAnalytics(analytics);
    }

    public void setPlaybackSpeed(double speed) {
        requireVideoView().setPlaybackSpeed(speed);
    }

    public void switchClosedCaption(int channel) {
        requireVideoView().switchClosedCaption(channel);
    }

    public void setOnRequestRestartListener(MediaControl.OnRequestRestartListener listener) {
        requireVideoView().setOnRequestRestartListener(listener);
    }

    public void setOnCompletionListener(MediaControl.OnCompletionListener listener) {
        // This listener runs after the controller's own onCompletion handling, from
        // internalCompletionListener.
        completionListener = listener;
    }

    public void setOnFullScreenChangedListener(MediaControl.OnFullScreenChangedListener listener) {
        fullScreenChangedListener = listener;
    }

    public void addOnPositionUpdateListener(MediaControl.OnPositionUpdateListener listener) {
        requireVideoView().addOnPositionUpdateListener(listener);
    }

    public void removeOnPositionUpdateListener(MediaControl.OnPositionUpdateListener listener) {
        if (videoView != null) {
            videoView.removeOnPositionUpdateListener(listener);
        }
    }

    /**
     * Milliseconds actually played since the last open.
     */
    public long getWatchedTime() {
        // Counts from the prepare call in openMedia. The handlers below call pause, resume and
        // complete on the helper as playback changes.
        return watchedTimeHelper.getWatchedTime();
    }

    // ================================================================================================
    // Controller state.
    // ================================================================================================

    public int getControllerState() {
        return controllerState;
    }

    public boolean isInLoadingState() {
        return controllerState == STATE_LOADING;
    }

    public boolean isInPlaybackState() {
        return controllerState == STATE_PLAYBACK;
    }

    public void showLoading() {
        setControllerState(STATE_LOADING);
    }

    /**
     * Shows the message in m_message_text and switches to the message state.
     */
    public void showMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
        setControllerState(STATE_MESSAGE);
    }

    protected void setControllerState(int state) {
        // A repeated call with the same state changes nothing and does not call
        // onControllerStateChanged again.
        if (controllerState == state) {
            return;
        }
        controllerState = state;
        int stateMask = STATE_IDLE | STATE_LOADING | STATE_MESSAGE | STATE_PLAYBACK;
        // Example: flags are 1 plus the full_screen bit and the new state is 8. Clearing the mask
        // 15 keeps full_screen, so the new flags are full_screen plus 8, and the changed bits are
        // 1 and 8.
        setFlags((flags & ~stateMask) | state);
        onControllerStateChanged(state);
    }

    protected void onControllerStateChanged(int state) {
        // Entering playback shows the bars without animation and stops the hide timer, so they
        // stay until a tap or a resume starts a countdown. Returning to idle hides them.
        if (state == STATE_PLAYBACK) {
            showControlBar(false, false);
        } else if (state == STATE_IDLE) {
            hideControlBar(false);
        }
    }

    // ================================================================================================
    // Hooks of the player's events; subclasses call super.
    // ================================================================================================

    protected void onPreparing(MediaRequest request) {
        // Selectors are reset at the start of every preparation, so they do not keep the previous
        // media's lists.
        setControllerState(STATE_LOADING);
        resetSelectors();
    }

    protected void onPrepared() {
        setControllerState(STATE_PLAYBACK);
        // Read after the state change, so the live flag and the first published seek state both
        // describe the prepared media.
        updateFlag(flagLive, videoView != null && videoView.isLive());
        publishSeekState();
    }

    protected void onCompletion() {
        // A drag still held ends here: the seek bar is disabled and sends no stop.
        dragging = false;
        // Both playback flags clear before the state goes to idle. The final publish then gives
        // formatNone strings, since the state is no longer playback.
        watchedTimeHelper.complete();
        updateFlag(flagPlaying, false);
        updateFlag(flagPaused, false);
        setControllerState(STATE_IDLE);
        publishSeekState();
    }

    protected void onError(CharSequence message) {
        watchedTimeHelper.pause();
        updateFlag(flagPlaying, false);
        CharSequence text = message;
        // A null or empty message is replaced by the NL_ERROR text from PlayerTextProvider.
        if (text == null || text.length() == 0) {
            text = PlayerTextProvider.getString(getContext(), PlayerTextProvider.NL_ERROR);
        }
        // showMessage switches to the message state. onRelease keeps that state when the media is
        // released afterwards, so the error stays up.
        showMessage(text);
    }

    protected void onSeekCompleted() {
        publishSeekState();
    }

    protected void onClosedCaptionDetected(int channel) {
        for (ClosedCaptionSelector selector : closedCaptionSelectors) {
            selector.onClosedCaptionDetected(channel);
        }
    }

    protected void onFullScreenChanged(boolean fullScreen) {
        updateFlag(flagFullScreen, fullScreen);
    }

    /**
     * @param isOpeningMedia true when the reset is part of opening another media.
     */
    protected void onReset(boolean isOpeningMedia) {
        // Clears every playback flag, buffering included, and resets the selectors. The controller
        // state is left to onRelease and to the open path.
        watchedTimeHelper.pause();
        updateFlag(flagPlaying, false);
        updateFlag(flagPaused, false);
        updateFlag(flagBuffering, false);
        resetSelectors();
    }

    /**
     * @param isOpeningMedia true when the release is part of opening another media.
     */
    protected void onRelease(boolean isOpeningMedia) {
        // A release on its own returns to idle, except that an error message stays up. A release
        // for new media leaves the state to onPreparing.
        if (!isOpeningMedia && controllerState != STATE_MESSAGE) {
            setControllerState(STATE_IDLE);
        }
        // Published after any state change above, so the seek views match the new state.
        publishSeekState();
    }

    // ================================================================================================
    // Control bars.
    // ================================================================================================

    /**
     * @param fromImageView true when a touch on the video asked for the bars; they then hide
     *                      again after CONTROL_BAR_TIMEOUT while media plays.
     * @param imageViewTouch whether the touch came straight from the video image.
     */
    protected void showControlBar(boolean fromImageView, boolean imageViewTouch) {
        // Bars shown by a touch animate and start the hide timer. Bars shown by the controller
        // itself appear without animation and stop the timer, so they stay up.
        controlBarsShown = true;
        for (ControlBar bar : controlBars) {
            bar.show(fromImageView);
        }
        if (fromImageView) {
            scheduleControlBarHide();
        } else {
            controlBarTimer.stopUpdate();
        }
    }

    protected void hideControlBar(boolean imageViewTouch) {
        // Stops the hide timer so that a pending hide does not fire after this explicit hide.
        controlBarsShown = false;
        controlBarTimer.stopUpdate();
        for (ControlBar bar : controlBars) {
            bar.hide(imageViewTouch);
        }
    }

    /**
     * A tap on the video shows the bars, or hides them when they are up.
     */
    protected void toggleControlBar() {
        if (controlBarsShown) {
            hideControlBar(true);
        } else {
            showControlBar(true, true);
        }
    }

    private void scheduleControlBarHide() {
        // Stopping first and then setting a new deadline gives every call a full
        // CONTROL_BAR_TIMEOUT counted from now.
        controlBarTimer.stopUpdate();
        hideDeadline = System.currentTimeMillis() + CONTROL_BAR_TIMEOUT;
        controlBarTimer.startUpdate();
    }

    /**
     * Wall-clock time after which the timer may hide the bars. Each scheduleControlBarHide moves
     * it forward.
     */
    private long hideDeadline;

    private final HandlerTimer controlBarTimer = new HandlerTimer() {
        @Override
        protected long onUpdate() {
            // Example: with a deadline 5000 ms after the tap, a check 1200 ms later gives 3800,
            // which is returned as the time still left.
            long left = hideDeadline - System.currentTimeMillis();
            if (left > 0) {
                return left;
            }
            // Bars stay while a choice is open, while dragging and while media does not play.
            if (openSelectors.isEmpty() && !dragging && isPlaying()) {
                hideControlBar(true);
                return INTERVAL_NONE;
            }
            // Returned in place of INTERVAL_NONE when the bars must stay, which keeps the check
            // going for another CONTROL_BAR_TIMEOUT.
            return CONTROL_BAR_TIMEOUT;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting toggles the bars, and only in playback state. In other states
        // the bars stay as the state change left them.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && controllerState == STATE_PLAYBACK) {
            toggleControlBar();
            performClick();
        }
        super.onTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, makes Android deliver the rest of
        // the gesture to this view, ACTION_UP among it.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ================================================================================================
    // Seeking.
    // ================================================================================================

    private void publishSeekState() {
        SeekState state = seekState;
        VideoView view = videoView;
        // Everything reads as inactive unless a VideoView is bound and the controller is in
        // playback state.
        boolean active = view != null && controllerState == STATE_PLAYBACK;
        boolean live = active && view.isLive();
        long position = active ? view.getCurrentPosition() : 0;
        long start = 0;
        long end = active ? view.getDuration() : 0;
        // For live media the seekable window replaces 0..duration. Without a range, 0..duration is
        // kept.
        if (live) {
            DataType.SeekRange range = view.getSeekRange();
            if (range != null) {
                start = range.start;
                end = range.end;
            }
        }
        // The length is the duration for on-demand media, and the window width for live media that
        // has a range.
        long length = end - start;
        state.live = live;
        // Seeking is offered only when the range has a positive length, so a zero-length media is
        // never reported as available.
        state.available = active && length > 0;
        state.dragging = dragging;
        MediaTimeFormat format = timeFormat;
        // Outside playback, percent is 0 and all three strings come from formatNone.
        if (!active) {
            state.percent = 0f;
            state.durationString = format.formatNone();
            state.positionString = format.formatNone();
            state.mediaPositionString = format.formatNone();
        } else {
            state.durationString = format.formatDuration(end, live);
            state.mediaPositionString = formatPosition(position, end, live);
            long shown = dragging ? dragPosition : position;
            state.positionString = formatPosition(shown, end, live);
            // Example: duration 120000 at position 30000 gives 0.25. A live range 1000..61000 at
            // position 31000 gives 0.5. The result is clamped to 0..1.
            state.percent = length > 0 ? Math.max(0f, Math.min(1f, (float) (shown - start) / length)) : 0f;
        }
        // Every observer gets the same SeekState object, which is changed in place on the next
        // publish.
        for (SeekStateObserver observer : seekStateObservers) {
            observer.onStateChanged(state);
        }
    }

    /**
     * Live positions are shown as the time behind the live edge.
     */
    private CharSequence formatPosition(long position, long end, boolean live) {
        // Example: live media with its edge at 61000 and position 31000 formats -30000 with live
        // set to true.
        return timeFormat.formatPosition(live ? position - end : position, live);
    }

    private long positionOf(float percent) {
        VideoView view = videoView;
        if (view == null) {
            return 0;
        }
        if (view.isLive()) {
            DataType.SeekRange range = view.getSeekRange();
            if (range != null) {
                // Example: range 1000..61000 at 0.5 gives 1000 + 30000 = 31000.
                return range.start + (long) ((range.end - range.start) * percent);
            }
        }
        // Also used for live media without a seek range. Example: duration 120000 at 0.25 gives
        // 30000.
        return (long) (view.getDuration() * percent);
    }

    private final SeekStateProvider.OnSeekStateChangeListener seekStateChangeListener =
            new SeekStateProvider.OnSeekStateChangeListener() {
                @Override
                public void onSeekStateChanged(SeekStateProvider provider, int state) {
                    // Outside playback a drag is dropped: nothing is seeked and nothing is
                    // published.
                    if (controllerState != STATE_PLAYBACK) {
                        dragging = false;
                        return;
                    }
                    // Computed for every state value, so start, stop and any other value all
                    // publish the position under the finger.
                    dragPosition = positionOf(provider.getPercent());
                    switch (state) {
                        case SeekStateProvider.SEEK_STATE_START:
                            dragging = true;
                            // The hide timer stops while dragging. On stop it restarts only if the
                            // bars are still shown.
                            controlBarTimer.stopUpdate();
                            break;
                        case SeekStateProvider.SEEK_STATE_STOP:
                            dragging = false;
                            // dragging is cleared before seekTo, so the next position update
                            // publishes again.
                            seekTo(dragPosition);
                            if (controlBarsShown) {
                                scheduleControlBarHide();
                            }
                            break;
                        default:
                            break;
                    }
                    // After a stop, dragging is false, so this publish shows the player's position
                    // until seek completion publishes again.
                    publishSeekState();
                }
            };

    // ================================================================================================
    // Player events.
    // ================================================================================================

    private final MediaControl.OnPreparedListener preparedListener = new MediaControl.OnPreparedListener() {
        @Override
        public void onPrepared() {
            VideoController.this.onPrepared();
        }
    };

    private final MediaControl.OnCompletionListener internalCompletionListener = new MediaControl.OnCompletionListener() {
        @Override
        public void onCompletion() {
            // The controller updates its own state before the caller's listener runs, so that
            // listener already sees the idle state.
            VideoController.this.onCompletion();
            MediaControl.OnCompletionListener listener = completionListener;
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };

    private final MediaControl.OnErrorListener errorListener = new MediaControl.OnErrorListener() {
        @Override
        public void onError(CharSequence message) {
            VideoController.this.onError(message);
        }
    };

    private final MediaControl.OnFullScreenChangedListener internalFullScreenListener =
            new MediaControl.OnFullScreenChangedListener() {
                @Override
                public void onFullScreenChanged(boolean fullScreen) {
                    // The flag is updated before the caller's listener is told.
                    VideoController.this.onFullScreenChanged(fullScreen);
                    MediaControl.OnFullScreenChangedListener listener = fullScreenChangedListener;
                    if (listener != null) {
                        listener.onFullScreenChanged(fullScreen);
                    }
                }
            };

    private final MediaControl.OnPositionUpdateListener positionListener = new MediaControl.OnPositionUpdateListener() {
        @Override
        public void onPositionUpdate(long currentPosition) {
            // Skipped while dragging, so player updates do not overwrite the dragged position in
            // the seek views.
            if (!dragging) {
                publishSeekState();
            }
        }
    };

    private final MediaControl.Callback mediaCallback = new MediaControl.SimpleCallback() {
        @Override
        public void onPreparing(MediaRequest request) {
            VideoController.this.onPreparing(request);
        }

        @Override
        public void onResume(boolean fromPause) {
            // A resume restarts the hide countdown only when the bars are already shown in
            // playback. It never shows the bars itself.
            watchedTimeHelper.resume();
            updateFlag(flagPaused, false);
            updateFlag(flagPlaying, true);
            if (controllerState == STATE_PLAYBACK && controlBarsShown) {
                scheduleControlBarHide();
            }
        }

        @Override
        public void onPause(boolean fromResume) {
            watchedTimeHelper.pause();
            updateFlag(flagPlaying, false);
            updateFlag(flagPaused, true);
            // Pausing in playback brings the bars up without a timer, so they stay while paused.
            if (controllerState == STATE_PLAYBACK) {
                showControlBar(false, false);
            }
        }

        @Override
        public void onSeekCompleted() {
            VideoController.this.onSeekCompleted();
        }

        @Override
        public void onSeekRangeChanged(DataType.SeekRange seekRange) {
            // A moving live window changes the percent and the strings even when the position does
            // not change.
            publishSeekState();
        }

        @Override
        public void onBitrateLoaded(List<DataType.IdBitrate> bitrates, int bitrateId) {
            // The lists are passed unchanged to every registered selector of the matching kind.
            for (BitrateSelector selector : bitrateSelectors) {
                selector.onBitrateLoaded(bitrates, bitrateId);
            }
        }

        @Override
        public void onAudioStreamLoaded(List<DataType.IdLanguage> streams, int streamId) {
            for (AudioStreamSelector selector : audioStreamSelectors) {
                selector.onAudioStreamsLoaded(streams, streamId);
            }
        }

        @Override
        public void onSubtitleLoaded(List<DataType.IdLanguage> subtitles, int subtitleId) {
            for (SubtitleSelector selector : subtitleSelectors) {
                selector.onSubtitlesLoaded(subtitles, subtitleId);
            }
        }

        @Override
        public void onBufferStateChanged(boolean isBuffering) {
            // Buffering only sets a flag for tags. It does not change the controller state.
            updateFlag(flagBuffering, isBuffering);
        }

        @Override
        public void onClosedCaptionDetected(int channel) {
            VideoController.this.onClosedCaptionDetected(channel);
        }

        @Override
        public void onClosedCaptionSwitched(int channel) {
            for (ClosedCaptionSelector selector : closedCaptionSelectors) {
                selector.onClosedCaptionSwitched(channel);
            }
        }

        @Override
        public void onConnectionChanged(MediaConnection connection, boolean enabled) {
            // Follows the connection's enabled state, so tags on connection can react to it.
            updateFlag(flagConnection, enabled);
        }

        @Override
        public void onReset(boolean releasing) {
            // The boolean passed here arrives as isOpeningMedia.
            VideoController.this.onReset(releasing);
        }

        @Override
        public void onRelease(boolean forChange) {
            VideoController.this.onRelease(forChange);
        }
    };

    /**
     * Called when new media starts preparing and on player reset. Each of the four selector kinds
     * gets onReset.
     */
    private void resetSelectors() {
        for (BitrateSelector selector : bitrateSelectors) {
            selector.onReset();
        }
        for (AudioStreamSelector selector : audioStreamSelectors) {
            selector.onReset();
        }
        for (SubtitleSelector selector : subtitleSelectors) {
            selector.onReset();
        }
        for (ClosedCaptionSelector selector : closedCaptionSelectors) {
            selector.onReset();
        }
    }

    // ================================================================================================
    // Descendant views.
    // ================================================================================================

    private final HierarchyScanner hierarchyScanner = new HierarchyScanner() {
        @Override
        public void onDescendantViewAdded(View descendant) {
            attachView(descendant);
        }

        @Override
        public void onDescendantViewRemoved(View descendant) {
            detachView(descendant);
        }
    };

    private final Selector.OnSelectorChangeListener selectorChangeListener = new Selector.OnSelectorChangeListener() {
        @Override
        public void onStartSelecting(Selector selector) {
            // Any open selector stops the hide timer, so the bars do not vanish under an open
            // choice.
            openSelectors.add(selector);
            controlBarTimer.stopUpdate();
        }

        @Override
        public void onFinishSelecting(Selector selector) {
            openSelectors.remove(selector);
            // Only the last selector to close restarts the countdown, and only if the bars are
            // shown.
            if (controlBarsShown && openSelectors.isEmpty()) {
                scheduleControlBarHide();
            }
        }
    };

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onButtonClick(v);
        }
    };

    /**
     * Handles the buttons with the controller's ids; subclasses may handle more ids.
     */
    protected void onButtonClick(View button) {
        // Ids not matched here fall through. Any click handled here restarts the hide countdown
        // while the bars are shown.
        int id = button.getId();
        if (id == R.id.m_play_pause) {
            if (isPlaying()) {
                pauseMedia();
            } else {
                resumeMedia();
            }
        } else if (id == R.id.m_full_screen) {
            // Toggles against the VideoView's current state. setFullScreen throws
            // IllegalStateException when no VideoView is bound.
            setFullScreen(!isFullScreen());
        } else if (id == R.id.m_retry) {
            retry();
        }
        if (controlBarsShown) {
            scheduleControlBarHide();
        }
    }

    private void attachView(View view) {
        // The VideoView is not treated as a control, even if it implements one of these
        // interfaces.
        if (view instanceof VideoView) {
            return;
        }
        // These checks are separate ifs because one view may implement several interfaces. A new
        // bar copies the current shown state without animation.
        if (view instanceof ControlBar) {
            ControlBar bar = (ControlBar) view;
            controlBars.add(bar);
            if (controlBarsShown) {
                bar.show(false);
            } else {
                bar.hide(false);
            }
        }
        if (view instanceof SeekStateObserver) {
            // A new observer gets the current state at once. Before the first publish, its strings
            // are still null.
            seekStateObservers.add((SeekStateObserver) view);
            ((SeekStateObserver) view).onStateChanged(seekState);
        }
        if (view instanceof SeekStateProvider) {
            seekStateProviders.add((SeekStateProvider) view);
            ((SeekStateProvider) view).setOnSeekStateChangeListener(seekStateChangeListener);
        }
        if (view instanceof Selector) {
            ((Selector) view).setOnSelectorChangeListener(selectorChangeListener);
        }
        if (view instanceof BitrateSelector) {
            BitrateSelector selector = (BitrateSelector) view;
            bitrateSelectors.add(selector);
            // Each selector gets its own listener, which forwards the choice to the VideoView. The
            // choice is dropped when no view is bound.
            selector.setOnBitrateChangeListener(new BitrateSelector.OnBitrateChangeListener() {
                @Override
                public void onBitrateSelected(DataType.IdBitrate bitrate) {
                    if (videoView != null) {
                        videoView.switchBitrate(bitrate);
                    }
                }
            });
        }
        if (view instanceof AudioStreamSelector) {
            AudioStreamSelector selector = (AudioStreamSelector) view;
            audioStreamSelectors.add(selector);
            selector.setOnAudioStreamChangeListener(new AudioStreamSelector.OnAudioStreamChangeListener() {
                @Override
                public void onAudioStreamSelected(DataType.IdLanguage stream) {
                    if (videoView != null) {
                        videoView.switchAudioStream(stream);
                    }
                }
            });
        }
        if (view instanceof SubtitleSelector) {
            SubtitleSelector selector = (SubtitleSelector) view;
            subtitleSelectors.add(selector);
            selector.setOnSubtitleChangeListener(new SubtitleSelector.OnSubtitleChangeListener() {
                @Override
                public void onSubtitleSelected(DataType.IdLanguage subtitle) {
                    if (videoView != null) {
                        videoView.switchSubtitle(subtitle);
                    }
                }
            });
        }
        if (view instanceof ClosedCaptionSelector) {
            ClosedCaptionSelector selector = (ClosedCaptionSelector) view;
            closedCaptionSelectors.add(selector);
            selector.setOnClosedCaptionChangeListener(new ClosedCaptionSelector.OnClosedCaptionChangeListener() {
                @Override
                public void onClosedCaptionSelected(int channel) {
                    // Unlike the other selectors, this goes through switchClosedCaption, which
                    // throws IllegalStateException when no VideoView is bound.
                    switchClosedCaption(channel);
                }
            });
        }
        // Buttons are matched by id, not by type, so any view with one of these ids becomes that
        // button and gets buttonListener.
        int id = view.getId();
        if (id == R.id.m_play_pause || id == R.id.m_full_screen || id == R.id.m_retry) {
            view.setOnClickListener(buttonListener);
        }
        if (id == R.id.m_message_text && view instanceof TextView) {
            messageView = (TextView) view;
            // A message view attached later still shows the last message. Before any message, its
            // text is set to null.
            messageView.setText(message);
        }
        // Tags are bound last, so a tagged view's initial visibility, check or enabled state is
        // applied after its other wiring.
        bindTags(view);
    }

    private void detachView(View view) {
        if (view instanceof ControlBar) {
            controlBars.remove(view);
        }
        if (view instanceof SeekStateObserver) {
            seekStateObservers.remove(view);
        }
        if (view instanceof SeekStateProvider) {
            seekStateProviders.remove(view);
            ((SeekStateProvider) view).setOnSeekStateChangeListener(null);
        }
        if (view instanceof Selector) {
            // Removing an open selector also drops it from openSelectors, which would otherwise
            // keep the bars from hiding.
            openSelectors.remove(view);
        }
        // Removing a view that is not in a set does nothing, so these calls need no instanceof
        // checks.
        bitrateSelectors.remove(view);
        audioStreamSelectors.remove(view);
        subtitleSelectors.remove(view);
        closedCaptionSelectors.remove(view);
        if (view == messageView) {
            messageView = null;
        }
        // Dropping the tag bindings stops setFlags from touching the detached view.
        taggedViews.remove(view);
    }

    // ================================================================================================
    // Flags and view tags.
    // ================================================================================================

    private static final class TagBinding {
        final String type;
        /**
         * Parsed flag set for one tag key. matches reads its flags, mask and reverse fields.
         */
        final FlagsManager.FlagsPair pair;

        TagBinding(String type, FlagsManager.FlagsPair pair) {
            this.type = type;
            this.pair = pair;
        }
    }

    private void bindTags(View view) {
        String tag = TagsParser.getViewTag(view);
        if (tag == null) {
            return;
        }
        final List<TagBinding> bindings = new ArrayList<>();
        TagsParser.parse(view, tag, new TagsParser.Callback() {
            @Override
            public void onDetected(View v, String type, String value) {
                // A single flag is the same as a list of one.
                TagsParser.parse(v, type + "=[" + value + "]", this);
            }

            @Override
            public void onDetected(View v, String type, TagsParser.TagsValue value) {
                // Only the three known keys make bindings. Other keys are dropped without a log.
                if (TAG_VISIBILITY.equals(type) || TAG_CHECKED.equals(type) || TAG_ENABLED.equals(type)) {
                    bindings.add(new TagBinding(type, new FlagsManager.FlagsPair(flagsManager, value)));
                }
            }

            @Override
            public void onParseFailed(String phase, String origin, String content) {
                // Failures are only logged, and the bindings collected so far are kept.
                MediaLog.e("VideoController", String.format(FAILED_FORMAT, phase, origin, content));
            }
        });
        // Views with no usable key are not stored. The rest are brought in line with the current
        // flags at once, by treating every flag as changed.
        if (!bindings.isEmpty()) {
            taggedViews.put(view, bindings);
            applyTags(view, bindings, FlagsManager.CHANGES_ALL);
        }
    }

    /**
     * On-flags of a tag match when any of them is set, so "[loading,message]" means either.
     */
    private void applyTags(View view, List<TagBinding> bindings, int changes) {
        for (TagBinding binding : bindings) {
            // On a flag change, a binding whose pair does not report the changed bits as relevant
            // is skipped.
            if (changes != FlagsManager.CHANGES_ALL && !binding.pair.changed(changes)) {
                continue;
            }
            // Computed from the full flag set, not only the changed bits, so every listed flag
            // counts.
            boolean on = matches(binding.pair, flags);
            if (TAG_VISIBILITY.equals(binding.type)) {
                // A hidden view is GONE, so it takes no layout space.
                view.setVisibility(on ? View.VISIBLE : View.GONE);
            } else if (TAG_CHECKED.equals(binding.type)) {
                setChecked(view, on);
            } else {
                // bindTags stores only the three known keys, so this branch handles enabled.
                view.setEnabled(on);
            }
        }
    }

    private static boolean matches(FlagsManager.FlagsPair pair, int flags) {
        // Bits in the pair's mask but not in its on-flags. All of them must be unset for a match.
        int offMask = pair.mask & ~pair.flags;
        // A pair with no on-flags, or with CHANGES_ALL, passes this part and depends only on the
        // off-flags.
        boolean anyOn = pair.flags == FlagsManager.CHANGES_ALL || pair.flags == 0 || (flags & pair.flags) != 0;
        boolean noneOff = (flags & offMask) == 0;
        // Example: on-flags loading 2 and message 4, no off-flags, and flags 8 give false, so a
        // visibility tag hides the view. Flags 2 give true. reverse inverts the outcome.
        return (anyOn && noneOff) != pair.reverse;
    }

    private void updateFlag(int flag, boolean set) {
        // Sets or clears the given bits and leaves all other bits as they are.
        setFlags(set ? flags | flag : flags & ~flag);
    }

    private void setFlags(int newFlags) {
        // XOR leaves exactly the bits that differ. Example: going from 8 to 8 plus the playing bit
        // gives just the playing bit.
        int changes = flags ^ newFlags;
        if (changes == 0) {
            return;
        }
        flags = newFlags;
        for (Map.Entry<View, List<TagBinding>> entry : taggedViews.entrySet()) {
            applyTags(entry.getKey(), entry.getValue(), changes);
        }
    }

}

/*
 * Wraps the Google Cast framework so an app can discover receivers, open sessions, load or queue
 * media and show cast buttons, mini controllers and a one-time introductory overlay. init() must
 * run first: it obtains the shared CastContext, registers the session, cast-state and
 * activity-lifecycle callbacks, and until it succeeds many methods return null or false. Session
 * start, resume, failure and end events all go through notifyConnectionChanged, which attaches or
 * detaches the remote-media and progress listeners. The remote-media listener then turns status
 * and metadata updates into playback-status and video-change notifications for registered
 * listeners. Queue commands combine the RemoteMediaClient with the local NLQueueDataProvider state
 * to choose between loading, inserting and appending.
 */
package com.garlavo.android.chromecast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.garlavo.android.chromecast.interfaces.CastRemoteListenerImpl;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.chromecast.interfaces.OnCastPlaybackStatusChangeListener;
import com.garlavo.android.chromecast.interfaces.OnCastVideoChangeListener;
import com.garlavo.android.chromecast.interfaces.SessionManagerListenerImpl;
import com.garlavo.android.chromecast.provider.NLCastActivityManager;
import com.garlavo.android.chromecast.provider.NLCastProvider;
import com.garlavo.android.chromecast.provider.NLGlobalDataProvider;
import com.garlavo.android.chromecast.provider.NLMediaRouteActionProvider;
import com.garlavo.android.chromecast.provider.NLQueueDataProvider;
import com.garlavo.android.chromecast.provider.NLVideoMediaRouteDialogFactory;
import com.garlavo.android.chromecast.ui.widget.NLMediaRouteButton;
import com.garlavo.android.chromecast.utils.CastLogger;
import com.garlavo.android.chromecast.utils.CastUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Created with a no-argument constructor and unusable until init() supplies a context and
 * configuration.
 */
public class NLCastManager
{

    /**
     * Custom message namespace that sendMessage uses for every message it sends to the receiver,
     * such as the cc608 caption toggle.
     */
    public static final String S_NL_CAST_CHANNEL = "urn:x-cast:com.garlavo.cast.message";

    private static final CastLogger logger = CastLogger.create(NLCastManager.class);

    /**
     * Static, so it is shared by every instance; init() seeds it from CastUtil.isFtuShown, and it
     * turns true once an overlay request is accepted, which stops later device detections from
     * scheduling another showcase.
     */
    private static boolean showCaseViewShown;

    private CastContext castContext;

    private NLCastConfiguration configuration;

    private Context context;

    private boolean enableCastControllerActivity;

    /**
     * Written only by castStateListener: any cast state other than NO_DEVICES_AVAILABLE counts as
     * available.
     */
    private boolean castDeviceAvailable;

    /**
     * Starts true; when false, notifyShowCaseView refuses to show the overlay, and turning it back
     * on through setReadyForShowcaseView can trigger a new attempt.
     */
    private boolean readyForShowcaseView = true;

    /**
     * Computed on each progress tick from the remaining time, so it can flip back to false after a
     * seek.
     */
    private boolean videoCompleted;

    private NLGlobalDataProvider globalDataProvider;

    private NLVideoMediaRouteDialogFactory mediaRouteDialogFactory;

    /**
     * The overlay currently requested or showing; a new request removes it first, and its dismiss
     * callback clears it.
     */
    private IntroductoryOverlay introductoryOverlay;

    /**
     * The provider last reported to video-change listeners; metadata updates compare the
     * receiver's current content id against it.
     */
    private NLCastProvider lastCastProvider;

    /**
     * The player state last reported to playback listeners; it starts at 0 and changes only inside
     * notifyPlaybackStatusChangeListeners.
     */
    private int playbackStatus;

    /**
     * Lifecycle callbacks registered on the Application in init(); the base class tracks the
     * visible activity and its menu, which the showcase and queue-menu code read back.
     */
    private final NLCastActivityManager activityManager = new NLCastActivityManager()
    {
        @Override
        public void onActivityResumed(Activity activity)
        {
            super.onActivityResumed(activity);
            // Re-applies queue menu visibility whenever an activity returns to the foreground,
            // because the connection may have changed while it was paused.
            updateCastMenu();
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            super.onActivityPaused(activity);
        }
    };

    /**
     * Reduces every session event to a boolean: a successful start or resume means connected,
     * while a start failure, resume failure or end means disconnected.
     */
    private final SessionManagerListener<CastSession> sessionManagerListener =
            new SessionManagerListenerImpl()
            {

                @Override
                public void onSessionStarted(CastSession castSession, String sessionId)
                {
                    super.onSessionStarted(castSession, sessionId);
                    notifyConnectionChanged(true);
                }

                @Override
                public void onSessionStartFailed(CastSession castSession, int errorCode)
                {
                    super.onSessionStartFailed(castSession, errorCode);
                    notifyConnectionChanged(false);
                }

                @Override
                public void onSessionEnded(CastSession castSession, int error)
                {
                    super.onSessionEnded(castSession, error);
                    notifyConnectionChanged(false);
                }

                @Override
                public void onSessionResumed(CastSession castSession, boolean wasSuspended)
                {
                    super.onSessionResumed(castSession, wasSuspended);
                    notifyConnectionChanged(true);

                }

                @Override
                public void onSessionResumeFailed(CastSession castSession, int error)
                {
                    super.onSessionResumeFailed(castSession, error);
                    notifyConnectionChanged(false);
                }
            };

    /**
     * Attached to the RemoteMediaClient only while connected; it turns raw status and metadata
     * callbacks into de-duplicated listener notifications.
     */
    private final RemoteMediaClient.Listener remoteMediaClientListener =
            new CastRemoteListenerImpl()
            {
                @Override
                public void onStatusUpdated()
                {
                    super.onStatusUpdated();
                    // Compares with the last reported state so that repeated updates are
                    // swallowed; for example, PLAYING followed by PLAYING notifies once, and a
                    // switch to PAUSED notifies again.
                    int currentStatus = getPlaybackStatus();
                    if (playbackStatus != currentStatus)
                    {
                        notifyPlaybackStatusChangeListeners(currentStatus);
                    }
                }

                @Override
                public void onMetadataUpdated()
                {
                    super.onMetadataUpdated();
                    // getCastProvider builds a new wrapper on each call, so the two providers are
                    // compared by content id, not by identity.
                    NLCastProvider cur = getCastProvider();
                    //if metadata updated more than once
                    if (lastCastProvider != null || cur != null)
                    {
                        if (lastCastProvider == null || cur == null)
                        {
                            notifyVideoChangeListeners(cur, lastCastProvider);
                        }
                        else if (!TextUtils.equals(cur.getContentId(),
                                lastCastProvider.getContentId()))
                        {
                            notifyVideoChangeListeners(cur, lastCastProvider);
                        }
                    }
                }
            };

    private final CastStateListener castStateListener = new CastStateListener()
    {

        @Override
        public void onCastStateChanged(int state)
        {
            // The flag is also cleared here when devices disappear, but the showcase is attempted
            // only on transitions into an available state.
            castDeviceAvailable = state != CastState.NO_DEVICES_AVAILABLE;
            if (castDeviceAvailable)
            {
                onCastDeviceDetected();
            }
        }

    };

    /**
     * Registered with a 1000 ms interval when a session connects and removed on disconnect; it
     * keeps the last positive position and duration for callers that read them after the session's
     * own values reset.
     */
    private final RemoteMediaClient.ProgressListener progressListener =
            new RemoteMediaClient.ProgressListener()
            {
                @Override
                public void onProgressUpdated(long position, long duration)
                {
                    // Values of zero or below are ignored, so a receiver that reports 0 while idle
                    // does not overwrite the last real position or duration.
                    if (position > 0)
                    {
                        lastValidPosition = position;
                    }
                    if (duration > 0)
                    {
                        lastValidDuration = duration;
                    }
                    // Completion means at most one second remains; for example, duration 60000 and
                    // position 59200 leave 800, which gives true. Duration and position both 0
                    // also give true.
                    videoCompleted = (duration - position) <= 1000;
                }
            };

    /**
     * Both stay at -1 until the first positive value arrives from progressListener.
     */
    private long lastValidPosition = -1, lastValidDuration = -1;

    /**
     * Each listener set is synchronized and, being a set, ignores duplicate registrations; notify
     * methods copy the set before iterating, so a listener may add or remove itself during a
     * callback without a ConcurrentModificationException.
     */
    private final Set<OnCastConnectionChangeListener> connectionChangeListeners =
            Collections.synchronizedSet(new HashSet<OnCastConnectionChangeListener>());

    private final Set<OnCastVideoChangeListener> videoChangeListeners =
            Collections.synchronizedSet(new HashSet<OnCastVideoChangeListener>());

    private final Set<OnCastPlaybackStatusChangeListener> playbackStatusChangeListeners =
            Collections.synchronizedSet(new HashSet<OnCastPlaybackStatusChangeListener>());

    /**
     * Only logs; no Cast state is set up until init() is called.
     */
    public NLCastManager()
    {
        logger.info(
                "!!!!!!!!!!!!!!!!!!!!!! GOOGLE CAST INSTANCE CREATED !!!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * Setup sequence: store the context and configuration, validate, publish the configuration to
     * NLCastOptionsProvider, then acquire the Cast framework only when casting is enabled and Play
     * Services reports SUCCESS.
     */
    public void init(Context context, NLCastConfiguration configuration)
    {
        logger.info(
                "!!!!!!!!!!!!!!!!!!!!!!!!!!! INIT GOOGLE CAST !!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // The application context is kept, so no Activity is retained, and the later cast to
        // Application for lifecycle registration holds.
        this.context = context.getApplicationContext();
        this.configuration = configuration;
        // Restores whether the first-time overlay was already shown on an earlier run, so
        // detection does not show it again.
        showCaseViewShown = CastUtil.isFtuShown(this.context);
        logger.info("NLCastConfiguration:[{}]" + configuration);

        // Runs before anything touches the Cast framework; a missing controller activity, or a
        // missing queue activity while the playlist is enabled, throws here, as does a null
        // configuration.
        checkConfiguration();
        // Published statically before the shared CastContext is requested below.
        NLCastOptionsProvider.setCastConfiguration(configuration);

        if (isEnabled() && isGooglePlayServicesAvailable())
        {
            try
            {
                // If this throws, castContext stays null, so isAvailable() and every guarded
                // method treat Cast as unavailable.
                castContext = CastContext.getSharedInstance(NLCastManager.this.context);
                // Must come after castContext is assigned, because addSessionManagerListener
                // silently does nothing while isAvailable() is false.
                addSessionManagerListener(new NLCastLoggerListener());
                addSessionManagerListener(sessionManagerListener);
                ((Application) NLCastManager.this.context).registerActivityLifecycleCallbacks(activityManager);
                // Delivers device-availability changes that drive castDeviceAvailable and the
                // showcase attempt.
                castContext.addCastStateListener(castStateListener);

                logger.info("GoogleCast init finished correctly. [{}]", this);
            }
            catch (Exception e)
            {
                logger.warn("GoogleCast init Failed. mCastContext = null");
            }
        }
        else
        {
            logger.warn("GoogleCast is NOT available !!!!!!!!!");
        }
    }

    /**
     * A missing playlist activity is allowed only when the playlist feature is off, in which case
     * it just warns; the controller activity is always required.
     */
    private void checkConfiguration()
    {
        if (configuration.getVideoControllerActivity() == null)
        {
            throw new NullPointerException(
                    "You forgot set the ExpandedController activity class, "
                            + "set it in NLCastConfiguration when init Google Cast.");
        }

        if (configuration.getPlaylistViewActivity() == null)
        {
            if (configuration.isEnablePlaylist())
            {
                throw new NullPointerException(
                        "You forgot set the QueueList Activity class, "
                                + "set it in NLCastConfiguration when init Google Cast.");
            }
            else
            {
                logger.warn(
                        "the QueueList Activity class is NOT set !!!!!, can you make sure you will"
                                + " NEVER enable Cast Queue function in this project, if you maybe "
                                + "enable Queue function, you must set this Activity class "
                                + "now, with method NLCastConfiguration.setQueueListViewActivity()"
                );
            }
        }
    }

    /**
     * Delegates to CastUtil; isCastFromThisDevice compares this value with the deviceId stored in
     * the media's appdata.
     */
    public String getDeviceId()
    {
        return CastUtil.getDeviceId(context);
    }

    public NLGlobalDataProvider getGlobalDataProvider()
    {
        return globalDataProvider;
    }

    public void setGlobalDataProvider(NLGlobalDataProvider globalDataProvider)
    {
        this.globalDataProvider = globalDataProvider;
    }

    public CastContext getCastContext()
    {
        return castContext;
    }

    public NLCastConfiguration getCastConfiguration()
    {
        return configuration;
    }

    /**
     * Goes through getCastSession, so it also reports false off the main thread or when Cast is
     * unavailable.
     */
    public boolean isConnected()
    {
        final CastSession session = getCastSession();
        return null != session && session.isConnected();
    }

    public boolean isEnabled()
    {
        return configuration != null && configuration.isEnableChromeCast();
    }

    /**
     * Checks that Cast is enabled, that Play Services is present and that init actually obtained a
     * CastContext; most Cast calls here are guarded by it.
     */
    public boolean isAvailable()
    {
        return isEnabled() && isGooglePlayServicesAvailable() && castContext != null;
    }

    public boolean isVideoCompleted()
    {
        return videoCompleted;
    }

    public boolean checkGooglePlayServices(Activity activity)
    {
        return checkGooglePlayServices(activity, false);
    }

    /**
     * Returns true when Cast is disabled, so callers proceed without Play Services; with
     * forceUpdate it asks GoogleApiAvailability to make services available and reports whether the
     * returned Task is successful at that moment, and otherwise it defers to CastUtil.
     */
    public boolean checkGooglePlayServices(Activity activity, boolean forceUpdate)
    {
        if (!isEnabled())
        {
            return true;
        }
        else
        {
            return forceUpdate ? GoogleApiAvailability.getInstance()
                    .makeGooglePlayServicesAvailable(activity)
                    .isSuccessful() : CastUtil.checkGooglePlayServices(activity);
        }
    }

    /**
     * Counts as casting only when connected, the loaded media has custom data and the player is
     * not IDLE; the else branch evaluates isAvailable and isConnected again just for the log.
     */
    public boolean isCastingVideo()
    {
        if (isAvailable() && isConnected())
        {
            final MediaInfo mediaInfo = getMediaInfo();
            return mediaInfo != null && mediaInfo.getCustomData() != null
                    && MediaStatus.PLAYER_STATE_IDLE != getPlaybackStatus();
        }
        else
        {
            logger.info("isCasting return -> false. isAvailable(): {}, isConnected():{}",
                    isAvailable(), isConnected());
            return false;
        }
    }

    /**
     * Matches the asset id against customData.appdata.id; for example, custom data
     * {"appdata":{"id":"42"}} with isCasting("42") while PLAYING returns true, and the same media
     * while IDLE or with a null assetId returns false.
     */
    public boolean isCasting(String assetId)
    {
        if (assetId != null)
        {
            //is cast app connected
            JSONObject customData = getCustomData();
            JSONObject appData =
                    customData == null ? null : customData.optJSONObject("appdata");

            boolean casting =
                    appData != null && TextUtils.equals(assetId, appData.optString("id"))
                            && MediaStatus.PLAYER_STATE_IDLE != getPlaybackStatus();
            return casting;
        }

        return false;
    }

    /**
     * Is cast device available.
     *
     * @return <code>true</code> if a cast device is available
     */
    public boolean isCastDeviceAvailable()
    {
        return castDeviceAvailable;
    }

    /**
     * getCastSession relies on this, so off the main thread every session-derived getter yields
     * null.
     */
    private boolean isMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * new Handler() binds to the calling thread's Looper; the 500 ms delay lets the cast button
     * settle before the overlay is targeted at it.
     */
    protected void onCastDeviceDetected()
    {
        if (!showCaseViewShown)
        {
            logger.info("CastManger onCastDeviceDetected. notify handler.");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Several detections can post runnables before the first one runs; locking on
                    // a shared class object and re-checking the flag lets only one of them show
                    // the overlay.
                    synchronized (Runnable.class)
                    {
                        //double check
                        if (showCaseViewShown == false)
                        {
                            logger.info(
                                    "notifyShowCaseView. sHasShowCaseView: false. need show.");
                            // A false result leaves the flag unset, so the next device detection
                            // or setReadyForShowcaseView(true) tries again.
                            showCaseViewShown = notifyShowCaseView();
                            if (showCaseViewShown)
                            {
                                logger.info(
                                        "notifyShowCaseView. show successfully, set sHasShowCaseView be true");
                            }
                        }
                    }
                }
            }, 500L);
        }
    }

    /**
     * Try show the showcase view, it may be show failed.
     *
     * @return true if successfully
     */
    protected boolean notifyShowCaseView()
    {
        // Prefers the cast menu item recorded by setupMediaRouterButton and falls back to a
        // MediaRouteButton with id m_cast_panel in the visible activity that must be enabled and
        // VISIBLE; without a visible activity, or while not ready, it returns false.
        Activity activity = activityManager.getVisibleActivity();
        logger.info("notifyShowCaseView. activity:{}", activity);
        if (readyForShowcaseView && activity != null)
        {

            final String title = getString(R.string.nl_cast_showcase);
            MenuItem menuItem = activityManager.getVisibleActivityCastMenu();
            if (menuItem != null)
            {
                boolean show = showCaseView(activity, menuItem,
                        configuration.getShowcaseOverlayColorResId(), title);
                logger.info("showCaseView(using menu item). success?:{}", show);
                return show;
            }
            else
            {
                boolean success = false;
                View button = activity.findViewById(R.id.m_cast_panel);
                if (button != null && (button instanceof MediaRouteButton))
                {
                    if (!button.isEnabled() || button.getVisibility() != View.VISIBLE)
                    {
                        logger.info(
                                "showCaseView [the view ({}) is not enabled or not VISIBLE]",
                                button);
                    }
                    else
                    {
                        success = showCaseView(activity, (MediaRouteButton) button,
                                configuration.getShowcaseOverlayColorResId(), title);
                    }
                }
                logger.info("showCaseView(using custom cast button). success?:{}", success);
                return success;
            }
        }
        else
        {
            logger.info("notifyShowCaseView. context:{}, isReadyForShowcaseView:{}", activity,
                    readyForShowcaseView);
        }
        logger.info("notifyShowCaseView returned false");
        return false;
    }

    /**
     * Text goes through NLCastTextProvider, so apps can supply their own strings for these
     * resource ids.
     */
    public String getString(@StringRes int resId)
    {
        return NLCastTextProvider.getInstance().getString(context, resId);
    }

    /**
     * Try show the showcase view
     *
     * @param activity   the activity shows the showcase view
     * @param menuItem   the menu item to show the showcase view
     * @param colorResId the res id of the overlay color
     * @param title      the title text of the showcase
     * @return true if successfully send the show showcase view message, but not mean is really
     * <code>show</code>
     */
    protected boolean showCaseView(final Activity activity, final MenuItem menuItem,
                                   @ColorRes final int colorResId, final String title)
    {
        // Requires a visible menu item and a non-null title; true means only that building the
        // overlay was posted to the handler, not that it appeared.
        if (activity != null && menuItem != null && menuItem.isVisible() && title != null)
        {
            if (introductoryOverlay != null)
            {
                // Any previous overlay is removed first, so at most one is pending or shown at a
                // time.
                introductoryOverlay.remove();
            }

            final Handler handler = new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // setSingleTime asks the Cast framework to show this overlay only once.
                    introductoryOverlay = new IntroductoryOverlay.Builder(activity, menuItem)
                            .setTitleText(title)
                            .setOverlayColor(colorResId)
                            .setSingleTime().setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener()
                                    {
                                        @Override
                                        public void onOverlayDismissed()
                                        {
                                            // Clearing the field on dismiss keeps the next request
                                            // from calling remove() on an overlay that is already
                                            // gone.
                                            introductoryOverlay = null;
                                        }
                                    }).build();
                    introductoryOverlay.show();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Try show the showcase view
     *
     * @param activity    the activity shows the showcase view
     * @param mediaButton the media route button to show the showcase view
     * @param colorResId  the res id of the overlay color
     * @param title       the title text of the showcase
     * @return true if successfully send the show showcase view message, but not mean is really
     * <code>show</code>
     */
    protected boolean showCaseView(final Activity activity,
                                   final MediaRouteButton mediaButton,
                                   @ColorRes final int colorResId, final String title)
    {
        // Same flow as the menu-item variant, but it checks the button's visibility here and
        // leaves the enabled check to the caller.
        if (activity != null && mediaButton != null && mediaButton.getVisibility() == View.VISIBLE
                && title != null)
        {
            if (introductoryOverlay != null)
            {
                introductoryOverlay.remove();
            }
            final Handler handler = new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    introductoryOverlay = new IntroductoryOverlay.Builder(activity, mediaButton)
                            .setTitleText(title)
                            .setOverlayColor(colorResId)
                            .setSingleTime()
                            .setOnOverlayDismissedListener(
                                    new IntroductoryOverlay.OnOverlayDismissedListener()
                                    {
                                        @Override
                                        public void onOverlayDismissed()
                                        {
                                            introductoryOverlay = null;
                                        }
                                    }).build();
                    introductoryOverlay.show();
                }
            });
            return true;
        }
        return false;
    }

    public boolean isReadyForShowcaseView()
    {
        return readyForShowcaseView;
    }

    /**
     * Turning readiness on while a device is already known triggers a showcase attempt at once
     * instead of waiting for the next cast-state change.
     */
    public void setReadyForShowcaseView(boolean readyForShowcaseView)
    {
        this.readyForShowcaseView = readyForShowcaseView;
        if (readyForShowcaseView && castDeviceAvailable)
        {
            onCastDeviceDetected();
        }
    }

    /**
     * Every queue helper below reads through this provider, so their answers reflect its locally
     * tracked queue, not a fresh receiver query.
     */
    public NLQueueDataProvider getQueueDataProvider()
    {
        return NLQueueDataProvider.getInstance(context);
    }

    public void clearQueue()
    {
        getQueueDataProvider().removeAll();
    }

    public boolean isQueueDetached()
    {
        return getQueueDataProvider().isQueueDetached();
    }

    public int getQueueCount()
    {
        return getQueueDataProvider().getCount();
    }

    public int getCurrentQueueItemId()
    {
        return getQueueDataProvider().getCurrentItemId();
    }

    public List<MediaQueueItem> getQueueItems()
    {
        return getQueueDataProvider().getItems();
    }

    /**
     * Null when there is no session, which also covers Cast being unavailable and calls off the
     * main thread.
     */
    public RemoteMediaClient getRemoteMediaClient()
    {
        final CastSession session = getCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

    /**
     * A new wrapper on each call around the current MediaInfo, or null when no media is loaded.
     */
    public NLCastProvider getCastProvider()
    {
        final MediaInfo mediaInfo = getMediaInfo();
        return mediaInfo == null ? null : new NLCastProvider(mediaInfo);
    }

    public MediaInfo getMediaInfo()
    {
        final RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        return remoteMediaClient == null ? null : remoteMediaClient.getMediaInfo();
    }

    /**
     * Returns the raw custom data of the loaded media; isCasting and isEnableCC608 read keys from
     * it.
     */
    public JSONObject getCustomData()
    {
        final RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        final MediaInfo info = remoteMediaClient == null ? null : remoteMediaClient.getMediaInfo();
        return info != null ? info.getCustomData() : null;
    }

    /**
     * Returns null when Cast is unavailable or when called off the main thread; callers must
     * therefore run on the main thread to see a session.
     */
    public CastSession getCastSession()
    {
        if (!isAvailable() || !isMainThread())
        {
            return null;
        }
        final SessionManager sessionManager = castContext.getSessionManager();
        return sessionManager == null ? null : sessionManager.getCurrentCastSession();
    }

    public CastDevice getCastDevice()
    {
        if (isAvailable())
        {
            CastSession session = getCastSession();
            return session != null ? session.getCastDevice() : null;
        }

        return null;
    }

    /**
     * Null when unavailable, not connected or when the session has no device; otherwise the
     * receiver's friendly name.
     */
    public String getDeviceName()
    {
        if (isAvailable())
        {
            CastDevice device = getCastDevice();
            return device != null ? device.getFriendlyName() : null;
        }
        return null;
    }

    /**
     * Both remain -1 until a positive value has been reported during a connected session.
     */
    public long getLastValidPosition()
    {
        return lastValidPosition;
    }

    public long getLastValidDuration()
    {
        return lastValidDuration;
    }

    /**
     * Listeners are kept strongly until removed, so callers should pair each add with a remove.
     */
    public void addConnectionChangeListener(OnCastConnectionChangeListener connectionChangeListener)
    {
        connectionChangeListeners.add(connectionChangeListener);
    }

    public void removeConnectionChangeListener(
            OnCastConnectionChangeListener connectionChangeListener)
    {
        connectionChangeListeners.remove(connectionChangeListener);
    }

    public void addVideoChangeListener(OnCastVideoChangeListener videoChangeListener)
    {
        videoChangeListeners.add(videoChangeListener);
    }

    public void removeVideoChangeListener(OnCastVideoChangeListener videoChangeListener)
    {
        videoChangeListeners.remove(videoChangeListener);
    }

    public void addPlaybackStatusChangeListener(
            OnCastPlaybackStatusChangeListener playbackStatusChangeListener)
    {
        playbackStatusChangeListeners.add(playbackStatusChangeListener);
    }

    public void removePlaybackStatusChangeListener(
            OnCastPlaybackStatusChangeListener playbackStatusChangeListener)
    {
        playbackStatusChangeListeners.remove(playbackStatusChangeListener);
    }

    public void playNow(NLCastProvider provider)
    {
        playNow(provider, null);
    }

    /**
     * With the playlist disabled the media is simply loaded. With it enabled: a detached,
     * non-empty queue is rebuilt with the item added; an empty queue loads the item alone;
     * otherwise the item is inserted before the current item and played. Nothing happens without a
     * provider or a remote client, and the callback then never fires.
     */
    public void playNow(NLCastProvider provider,
                        ResultCallback<RemoteMediaClient.MediaChannelResult> resultCallback)
    {
        RemoteMediaClient mediaClient = getRemoteMediaClient();
        if (provider == null || mediaClient == null)
        {
            return;
        }

        if (isEnablePlaylist())
        {
            // Autoplay lets the receiver advance through the queue, and a 20-second preload time
            // asks it to buffer this item before the previous one ends.
            MediaQueueItem mediaQueueItem =
                    new MediaQueueItem.Builder(provider.getMediaInfo()).setAutoplay(true)
                            .setPreloadTime(20).build();

            //detached mode
            if (isQueueDetached() && getQueueCount() > 0)
            {
                // The start index is the count before the append; for example, with 3 queued items
                // playback starts at index 3, the slot right after them.
                mediaClient.queueLoad(CastUtil.rebuildQueueAndAppend(getQueueItems(),
                        mediaQueueItem), getQueueCount(), MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
                        .setResultCallback(resultCallback);
            }
            else
            {
                MediaQueueItem[] queueItems = new MediaQueueItem[] { mediaQueueItem };
                if (getQueueCount() == 0)
                {
                    mediaClient.queueLoad(queueItems, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null)
                            .setResultCallback(resultCallback);
                }
                else
                {
                    mediaClient.queueInsertAndPlayItem(mediaQueueItem,
                            getCurrentQueueItemId(), null)
                            .setResultCallback(resultCallback);
                }
            }
        }
        else
        {
            mediaClient.load(provider.getMediaInfo()).setResultCallback(resultCallback);
        }
    }

    /**
     * Returns true once a request is issued, not when the receiver accepts it, since no result
     * callback is attached. The branches follow playNow's, except a non-empty attached queue gets
     * the item appended at the end and playback is not redirected.
     */
    public boolean addToQueue(NLCastProvider provider)
    {
        RemoteMediaClient mediaClient = getRemoteMediaClient();
        if (provider == null || mediaClient == null)
        {
            return false;
        }

        MediaQueueItem mediaQueueItem =
                new MediaQueueItem.Builder(provider.getMediaInfo()).setAutoplay(true)
                        .setPreloadTime(20).build();

        if (isQueueDetached() && getQueueCount() > 0)
        {
            // Keeps playback on the current item; its position is clamped to at least 0, so a
            // lookup that returns -1 starts from the first item.
            mediaClient.queueLoad(CastUtil.rebuildQueueAndAppend(getQueueItems(), mediaQueueItem),
                    Math.max(0, getQueueDataProvider().getPositionByItemId(getCurrentQueueItemId())),
                    MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
        }
        else
        {
            MediaQueueItem[] items = new MediaQueueItem[] { mediaQueueItem };
            if (getQueueCount() == 0)
            {
                mediaClient.queueLoad(items, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
            }
            else
            {
                mediaClient.queueAppendItem(mediaQueueItem, null);
            }
        }
        return true;
    }

    /**
     * Refused in detached mode, where getQueueButtonStatus offers only PLAY_NOW; otherwise the
     * item lands directly after the current one.
     */
    public boolean playNext(NLCastProvider provider)
    {
        RemoteMediaClient mediaClient = getRemoteMediaClient();
        if (provider == null || isQueueDetached() || mediaClient == null)
        {
            return false;
        }

        MediaQueueItem mediaQueueItem =
                new MediaQueueItem.Builder(provider.getMediaInfo()).setAutoplay(true)
                        .setPreloadTime(20).build();

        MediaQueueItem[] items = new MediaQueueItem[] { mediaQueueItem };
        if (getQueueCount() == 0)
        {
            mediaClient.queueLoad(items, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);
        }
        else
        {
            NLQueueDataProvider queueDataProvider = getQueueDataProvider();
            int currentItemPosition =
                    queueDataProvider.getPositionByItemId(queueDataProvider.getCurrentItemId());
            // When the current item is last, the Cast insert call has no following item id to
            // insert before, so the item is appended; for example, with item ids [10, 11, 12] and
            // current 12 it is appended.
            if (currentItemPosition == queueDataProvider.getCount() - 1)
            {
                //current item is last in the queue
                mediaClient.queueAppendItem(mediaQueueItem, null);
            }
            else
            {
                // Otherwise it is inserted before the item that follows the current one; for
                // example, with ids [10, 11, 12] and current 10 it is inserted before 11.
                mediaClient.queueInsertItems(items,
                        queueDataProvider.getItem(currentItemPosition + 1).getItemId(), null);
            }
        }
        return true;
    }

    /**
     * Silently skipped, with the callback never called, when there is no remote client.
     */
    public void seek(long position,
                     final ResultCallback<RemoteMediaClient.MediaChannelResult> resultCallback)
    {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null)
        {
            client.seek(position).setResultCallback(resultCallback);
        }
    }

    /**
     * Matches the queue methods: detached mode allows only PLAY_NOW, because playNext refuses to
     * act in that mode.
     */
    public QueueButton[] getQueueButtonStatus()
    {
        return isQueueDetached() ?
                new QueueButton[] { QueueButton.PLAY_NOW }
                : new QueueButton[] { QueueButton.PLAY_NOW,
                QueueButton.PLAY_NEXT,
                QueueButton.ADD_TO_QUEUE };
    }

    /**
     * Compares appdata.deviceType with the exact string "Android"; a missing key yields null and
     * therefore false.
     */
    public boolean isCastFromAndroid()
    {
        final JSONObject appData = getAppData();
        return appData != null && "Android".equals(
                appData.optString("deviceType", null));
    }

    /**
     * True only when the deviceId stored in appdata equals this device's id from CastUtil; a null
     * local id is always false.
     */
    public boolean isCastFromThisDevice()
    {
        boolean result = false;
        final JSONObject appData = getAppData();
        if (appData != null)
        {
            String sender = CastUtil.getDeviceId(context);
            String mediaSender = appData.optString("deviceId", null);
            if (sender != null && sender.equals(mediaSender))
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reads the "appdata" object from the loaded media's custom data, and only while connected.
     */
    protected JSONObject getAppData()
    {
        if (isConnected())
        {
            final MediaInfo info = getMediaInfo();
            if (info != null)
            {
                JSONObject jsonObject = info.getCustomData();
                return jsonObject == null ? null
                        : jsonObject.optJSONObject("appdata");
            }
        }
        return null;
    }

    /**
     * Uses a 1000 ms update interval; it does nothing without a remote client, so a listener added
     * before a session exists is never registered.
     */
    public void addProgressListener(RemoteMediaClient.ProgressListener progressListener)
    {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null)
        {
            client.addProgressListener(progressListener, 1000);
        }
    }

    public void removeProgressListener(RemoteMediaClient.ProgressListener progressListener)
    {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null)
        {
            client.removeProgressListener(progressListener);
        }
    }

    /**
     * 判断当前系统的屏幕镜像（ScreenMirror）是否打开。
     *
     * @return 如果 <code>true</code> 代表已经打开
     */
    public boolean isSystemScreenMirrorValid()
    {
        // Uses the platform MediaRouter, available from API 17: mirroring counts as on when the
        // selected live-video route has a valid presentation display; older platforms always
        // report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            final MediaRouter mr =
                    (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
            MediaRouter.RouteInfo ri = mr.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            Display display = ri == null ? null : ri.getPresentationDisplay();
            return display != null && display.isValid();
        }
        return false;
    }

    /**
     * Silently ignored while Cast is unavailable, which is why init registers listeners only after
     * assigning castContext.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener)
    {
        if (isAvailable())
        {
            castContext.getSessionManager()
                    .addSessionManagerListener(listener, CastSession.class);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener)
    {
        if (isAvailable())
        {
            castContext.getSessionManager()
                    .removeSessionManagerListener(listener, CastSession.class);
        }
    }

    /**
     * Same as {@link #setupMediaRouterButton(Activity, Menu, boolean)}, white button as
     * default.
     *
     * @param activity
     * @param menu
     */
    public void setupMediaRouterButton(Activity activity, Menu menu)
    {
        setupMediaRouterButton(activity, menu, true);
    }

    /**
     * Prepares an activity's menu: the queue item gets a title or is removed depending on the
     * playlist setting, and the media route item gets its style, Cast wiring and this manager's
     * dialog factory; the menu is then recorded for the showcase and the queue-menu updates.
     */
    public void setupMediaRouterButton(Activity activity, Menu menu, boolean whiteButton)
    {
        logger.info("addMediaRouterButton. activity: {}, menu:{}", activity, menu);
        if (!isAvailable())
        {
            return;
        }

        MenuItem queueMenu = menu.findItem(R.id.action_show_queue);
        if (queueMenu != null)
        {
            if (configuration.isEnablePlaylist())
            {
                queueMenu.setTitle(getString(R.string.nl_cast_menushowqueue));
            }
            else
            {
                menu.removeItem(R.id.action_show_queue);
            }
        }

        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        if (mediaRouteMenuItem != null)
        {
            mediaRouteMenuItem.setTitle(getString(R.string.nl_cast_menumediaroute));
            // The item's action provider must be a support MediaRouteActionProvider, or this cast
            // throws; only NLMediaRouteActionProvider also supports the white or dark button
            // style.
            MediaRouteActionProvider actionProvider =
                    (MediaRouteActionProvider) MenuItemCompat.getActionProvider(
                            mediaRouteMenuItem);
            if (actionProvider != null)
            {
                if (actionProvider instanceof NLMediaRouteActionProvider)
                {
                    ((NLMediaRouteActionProvider) actionProvider).setCastButtonStyle(whiteButton);
                }
                MenuItem castMenuItem = CastButtonFactory
                        .setUpMediaRouteButton(context, menu, R.id.media_route_menu_item);
                if (castMenuItem != null)
                {
                    actionProvider.setDialogFactory(getMediaRouteDialogFactory());
                    // Recorded only when CastButtonFactory returned the item, so
                    // getVisibleActivityCastMenu can later target it for the overlay.
                    activityManager.setActivityMenuItem(activity, menu);
                }
            }
        }

    }

    public NLMediaRouteButton addMediaRouterButton(Context context, final ViewGroup parent)
    {
        return addMediaRouterButton(context, parent,
                R.layout.cast_custom_remote_button,
                true);
    }

    public NLMediaRouteButton addMediaRouterButton(final Context context, final ViewGroup parent,
                                                   boolean whiteButton)
    {
        return addMediaRouterButton(context, parent,
                R.layout.cast_custom_remote_button, whiteButton);
    }

    /**
     * Inflates without attaching, finds the first NLMediaRouteButton in the result, and adds the
     * layout to the parent only when one is found; otherwise nothing is added and null is
     * returned.
     */
    public NLMediaRouteButton addMediaRouterButton(final Context context,
                                                   final ViewGroup parent,
                                                   @LayoutRes int layoutResId, boolean whiteButton)
    {
        if (parent == null || !isAvailable())
        {
            return null;
        }
        View buttonSlot = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        NLMediaRouteButton mediaRouteButton = findCastControlBar(buttonSlot);
        if (mediaRouteButton != null)
        {
            mediaRouteButton.setCastButtonStyle(whiteButton);
            // Uses the stored application context for Cast wiring, while inflation uses the
            // caller's context so theming follows the host.
            CastButtonFactory.setUpMediaRouteButton(this.context, mediaRouteButton);
            mediaRouteButton.setDialogFactory(getMediaRouteDialogFactory());
            parent.addView(buttonSlot);
            return mediaRouteButton;
        }
        return null;
    }

    /**
     * Checks the root itself, then recurses into each child, returning the first
     * match.
     */
    protected NLMediaRouteButton findCastControlBar(View root)
    {
        if (root == null)
        {
            return null;
        }
        else if (root instanceof NLMediaRouteButton)
        {
            return (NLMediaRouteButton) root;
        }
        else if (root instanceof ViewGroup)
        {
            final int count = ((ViewGroup) root).getChildCount();
            if (count <= 0)
            {
                return null;
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    View childView = ((ViewGroup) root).getChildAt(i);
                    if (childView != null)
                    {
                        NLMediaRouteButton result = findCastControlBar(childView);
                        if (result != null)
                        {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return is enable the cast controller activity
     */
    public boolean isEnableCastControllerActivity()
    {
        return this.enableCastControllerActivity;
    }

    /**
     * @param enableCastControllerActivity
     */
    public void setEnableCastControllerActivity(boolean enableCastControllerActivity)
    {
        // Also pushed into the dialog factory, creating it if needed, so existing and future
        // dialogs follow the new flag.
        this.enableCastControllerActivity = enableCastControllerActivity;
        getMediaRouteDialogFactory().setEnableCastControllerActivity(enableCastControllerActivity);
    }

    /**
     * Created lazily once and then shared by every cast button and menu; volume control is read
     * from the configuration only at creation, while the controller-activity flag can be updated
     * later.
     */
    public NLVideoMediaRouteDialogFactory getMediaRouteDialogFactory()
    {
        if (mediaRouteDialogFactory == null)
        {
            mediaRouteDialogFactory = new NLVideoMediaRouteDialogFactory();
            mediaRouteDialogFactory.setEnableVolumeControl(configuration.isEnableVolumeControl());
            mediaRouteDialogFactory.setEnableCastControllerActivity(enableCastControllerActivity);
            logger.info("getMediaRouteDialogFactory: " + mediaRouteDialogFactory);
        }
        return mediaRouteDialogFactory;
    }

    /**
     * Returns false whenever Cast is unavailable, leaving the key event to normal handling.
     */
    public boolean onDispatchVolumeKeyEvent(KeyEvent event)
    {
        return isAvailable() && castContext.onDispatchVolumeKeyEventBeforeJellyBean(event);
    }

    /**
     * Handles only the show-queue item, by opening the configured playlist activity, and returns
     * true only then; any other item, or no visible activity, returns false so the host handles
     * it.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        logger.info("onOptionsItemSelected. menuItem:{}", item);
        Activity activity = activityManager.getVisibleActivity();
        if (activity != null && item != null)
        {
            if (R.id.action_show_queue == item.getItemId())
            {
                activity.startActivity(
                        new Intent(activity, configuration.getPlaylistViewActivity()));
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * The queue item is visible only while connected with the playlist enabled; a null menu or a
     * menu without the item is ignored.
     */
    public void onPrepareOptionsMenu(Menu menu)
    {
        //the menu may from different Activity, so should be more careful now
        logger.info("onPrepareOptionsMenu. menu:{}", menu);
        MenuItem queueMenu = menu == null ? null : menu.findItem(R.id.action_show_queue);
        if (queueMenu != null)
        {
            queueMenu.setVisible(isConnected() && configuration.isEnablePlaylist());
        }
    }

    /**
     * Called on activity resume and on every connection change, so the visible activity's queue
     * menu item follows the session state.
     */
    private void updateCastMenu()
    {
        onPrepareOptionsMenu(activityManager.getVisibleActivityMenu());
    }

    public boolean isEnablePlaylist()
    {
        return configuration.isEnablePlaylist();
    }

    /**
     * Shortcut method can only be used in Activity.
     *
     * @param activity
     * @param resId
     * @return
     */
    public boolean addMiniController(Activity activity, @IdRes int resId)
    {
        return addMiniController(activity, (ViewGroup) activity.findViewById(resId));
    }

    /**
     * Add the default MiniController if available
     *
     * @param activity
     * @param parentViewGroup
     * @return true if show successfully
     */
    public boolean addMiniController(Activity activity, ViewGroup parentViewGroup)
    {
        return addMiniController(activity, parentViewGroup,
                configuration.getMiniControllerLayoutId());
    }

    /**
     * A layout id of 0 means no mini controller is configured, so nothing is inflated and false is
     * returned.
     */
    public boolean addMiniController(Activity activity, ViewGroup parent,
                                     @LayoutRes int minicontrollerLayoutId)
    {
        if (isAvailable() && activity != null && parent != null && minicontrollerLayoutId != 0)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(minicontrollerLayoutId, parent, false);
            parent.addView(view);
            return true;
        }

        return false;
    }

    public boolean removeMiniController(Activity activity, @IdRes int resId)
    {
        return removeMiniController(activity, (ViewGroup) activity.findViewById(resId));
    }

    /**
     * Remove the mini controller from specify ViewGroup
     *
     * @param activity
     * @param viewGroup
     * @return true if successfully
     */
    public boolean removeMiniController(Activity activity, ViewGroup viewGroup)
    {
        // Removes every child of the group, not just the mini controller, so the group should hold
        // nothing else.
        if (activity != null && viewGroup != null)
        {
            viewGroup.removeAllViews();
            return true;
        }
        return false;
    }

    /**
     * Reports IDLE when there is no client or status yet, which makes isCasting and isCastingVideo
     * answer false in that case.
     */
    public int getPlaybackStatus()
    {
        RemoteMediaClient mediaClient = getRemoteMediaClient();
        if (mediaClient == null || mediaClient.getMediaStatus() == null)
        {
            return MediaStatus.PLAYER_STATE_IDLE;
        }
        return mediaClient.getMediaStatus().getPlayerState();
    }

    /**
     * Reports IDLE_REASON_NONE when there is no client or status yet.
     */
    public int getIdleReason()
    {
        RemoteMediaClient mediaClient = getRemoteMediaClient();
        if (mediaClient == null || mediaClient.getMediaStatus() == null)
        {
            return MediaStatus.IDLE_REASON_NONE;
        }
        return mediaClient.getMediaStatus().getIdleReason();
    }

    public void disconnect()
    {
        logger.info("disconnect() called");
        // Goes through the support MediaRouter singleton, not castContext, so it runs even when
        // init did not obtain Cast.
        android.support.v7.media.MediaRouter mediaRouter =
                android.support.v7.media.MediaRouter.getInstance(context);
        if (mediaRouter != null)
        {
            mediaRouter.unselect(1);
        }
    }

    /**
     * Exceptions from the stop request are logged instead of thrown, and nothing happens without a
     * client.
     */
    public void stop()
    {
        RemoteMediaClient mediaClient = getRemoteMediaClient();
        if (mediaClient != null)
        {
            logger.info("stop() called");
            try
            {
                mediaClient.stop();
            }
            catch (Exception e)
            {
                logger.error("stop() exception", e);
            }
        }
    }

    /**
     * Reads the "cc608" flag from the loaded media's custom data and defaults to false when it is
     * absent.
     */
    public boolean isEnableCC608()
    {
        JSONObject customDataTemp = getCustomData();
        if (customDataTemp != null)
        {
            return customDataTemp.optBoolean("cc608", false);
        }
        return false;
    }

    public void setEnableCC608(boolean enable)
    {
        setEnableCC608(enable, null);
    }

    public void setEnableCC608(boolean enable,
                               ResultCallback<Status> resultCallback)
    {
        // For enable = true the message is {"cc608": true}.
        String message = "{\"cc608\": " + (enable ? "true" : "false") + "}";
        sendMessage(message, resultCallback);
    }

    /**
     * Sends on the custom channel, then requests a fresh media status before handing the send
     * result to the caller, so local status is refreshed first. A null message, a missing session
     * or a session without a remote client means the callback is never invoked.
     */
    public void sendMessage(String message,
                            final ResultCallback<Status> callback)
    {
        final CastSession session = getCastSession();
        if (message != null && session != null)
        {
            session.sendMessage(NLCastManager.S_NL_CAST_CHANNEL, message)
                    .setResultCallback(new ResultCallback<Status>()
                    {
                        @Override
                        public void onResult(@NonNull final Status result)
                        {
                            if (session.getRemoteMediaClient() != null)
                            {
                                session.getRemoteMediaClient().requestStatus()
                                        .setResultCallback(
                                                new ResultCallback<RemoteMediaClient.MediaChannelResult>()
                                                {
                                                    @Override
                                                    public void onResult(
                                                            @NonNull RemoteMediaClient.MediaChannelResult
                                                                    mcResult)
                                                    {
                                                        if (callback != null)
                                                        {
                                                            callback.onResult(result);
                                                        }
                                                    }
                                                });
                            }
                        }
                    });
        }
    }

    /**
     * On connect, the remote listener is attached and connection listeners are told only after a
     * status request completes, so getters they call see current media; with no client they are
     * told at once. The progress listener is added on connect and removed on disconnect.
     */
    protected void notifyConnectionChanged(final boolean isConnected)
    {
        // Runs first, so the queue menu reflects the session as it stands when the event arrives.
        updateCastMenu();
        final RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (isConnected)
        {
            if (remoteMediaClient != null)
            {
                remoteMediaClient.addListener(remoteMediaClientListener);
                remoteMediaClient.requestStatus()
                        .setResultCallback(
                                new ResultCallback<RemoteMediaClient.MediaChannelResult>()
                                {
                                    @Override
                                    public void onResult(
                                            @NonNull RemoteMediaClient.MediaChannelResult
                                                    mediaChannelResult)
                                    {
                                        notifyConnectionChangeListeners(isConnected);
                                    }
                                });
            }
            else
            {
                notifyConnectionChangeListeners(isConnected);
            }
            // Registers the listener only if a remote client exists at this point, since
            // addProgressListener needs one.
            addProgressListener(progressListener);
        }
        else
        {
            if (remoteMediaClient != null)
            {
                remoteMediaClient.removeListener(remoteMediaClientListener);
            }
            notifyConnectionChangeListeners(isConnected);
            removeProgressListener(progressListener);
        }
    }

    /**
     * Iterates over a snapshot, so listeners can unregister inside onConnectionChange.
     */
    private void notifyConnectionChangeListeners(boolean isConnected)
    {
        if (!connectionChangeListeners.isEmpty())
        {
            final Set<OnCastConnectionChangeListener> listeners =
                    new HashSet<>(connectionChangeListeners);
            for (OnCastConnectionChangeListener listener : listeners)
            {
                listener.onConnectionChange(isConnected);
            }
        }
    }

    private void notifyVideoChangeListeners(NLCastProvider cur,
                                            NLCastProvider last)
    {
        // Stored before notifying, so the next metadata update compares against this provider even
        // if a listener throws.
        this.lastCastProvider = cur;
        if (!videoChangeListeners.isEmpty())
        {
            final Set<OnCastVideoChangeListener> listeners = new HashSet<>(videoChangeListeners);
            for (OnCastVideoChangeListener listener : listeners)
            {
                listener.onVideoChange(cur, last);
            }
        }
    }

    private void notifyPlaybackStatusChangeListeners(int currentStatus)
    {
        // Cached before notifying, so onStatusUpdated suppresses repeats of this state from now
        // on.
        this.playbackStatus = currentStatus;
        if (!playbackStatusChangeListeners.isEmpty())
        {
            final Set<OnCastPlaybackStatusChangeListener> listeners =
                    new HashSet<>(playbackStatusChangeListeners);
            for (OnCastPlaybackStatusChangeListener listener : listeners)
            {
                listener.onPlaybackStatusChange(currentStatus);
            }
        }
    }

    /**
     * True only for ConnectionResult.SUCCESS; a missing, outdated or disabled Play Services
     * install counts as unavailable.
     */
    public boolean isGooglePlayServicesAvailable()
    {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Queue actions offered to the UI; getQueueButtonStatus returns the subset that applies to the
     * current queue mode.
     */
    public enum QueueButton
    {
        PLAY_NOW,
        PLAY_NEXT,
        ADD_TO_QUEUE,
    }
}

/*
 * Connects the app to the Chromecast library and records watch history for cast playback. NLCast
 * is configured from cached preferences at creation, or, if no app id was cached, from the first
 * dynamic configuration change. Every configuration change refreshes the cached values. While a
 * session is connected, listeners track remote status, playback state and one-second progress in
 * shared fields. On disconnect, or when the receiver goes idle after an interruption or at the
 * end, uploadCastPosition reads the program id and type from the session's custom data and records
 * the position through PersonalManager.
 */
package com.garlavo.android.nfl.application.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastConfiguration;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.NLCastTextProvider;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;
import com.garlavo.android.chromecast.interfaces.OnCastPlaybackStatusChangeListener;
import com.garlavo.android.chromecast.nlplayer.NLCastMediaConnection;
import com.garlavo.android.chromecast.provider.NLCastGlobalData;
import com.garlavo.android.chromecast.provider.NLGlobalDataProvider;
import com.garlavo.android.chromecast.utils.CastUtil;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.common.NLCookieManager;
import com.garlavo.engine.application.BaseManager;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CastManager extends BaseManager {

    public static CastManager getDefault() {
        // Returns the instance the application bound under "lib.manager.cast". The cast throws
        // ClassCastException if another type is bound there.
        return (CastManager) NLManagers.getManager("lib.manager.cast");
    }

    /**
     * Both prefixes are seven characters long, which getText relies on when it strips either one
     * using the first prefix's length.
     */
    public final static String S_NLKEY_PREFIX_1 = "@nlkey/";
    public final static String S_NLKEY_PREFIX_2 = "$nlkey/";

    public CastManager() {
        // The text adapter is registered in the constructor, before onCreate and independent of
        // whether cast is ever configured.
        NLCastTextProvider.getInstance().setAdapter(textAdapter);
    }
    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
        // These values were cached by the previous configuration change, which lets cast be
        // configured without waiting for a new change.
        String appId = SharedPreferenceManager.getDefault().getCastId();
        boolean enable = SharedPreferenceManager.getDefault().getIsCastEnabled();
        boolean enablePlaylist = SharedPreferenceManager.getDefault().getIsCastSupportQueue();
        boolean enableCC = SharedPreferenceManager.getDefault().getIsEnableCastCC();
        // With no cached app id, configuration is deferred to the listener below.
        if (appId != null) {
            configureCast(application, appId, enable, enablePlaylist, enableCC);
        }

        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(
                new ConfigurationManager.OnDynamicConfigurationChangedListener() {
                    @Override
                    public void onDynamicConfigurationChanged(ConfigurationManager manager, DynamicConfiguration configuration, boolean init) {
                        // Each change caches the latest chromecast settings. The playlist and
                        // captions flags are parsed from string parameters through ParseUtil.
                        String castAppId = manager.getParam("nl.service.chromecast", "appId");
                        boolean enable = manager.isEnabled("nl.service.chromecast");
                        boolean enablePlaylist = ParseUtil.parseBoolean(manager.getParam("nl.service.chromecast", "playlistEnabled"));
                        boolean enableCC = ParseUtil.parseBoolean(manager.getParam("nl.service.chromecast", "enableCastCC"));
                        SharedPreferenceManager.getDefault().setCastConfig(castAppId, enable, enablePlaylist, enableCC);
                        // only configure here if no cached app id was used at start
                        if (appId == null) {
                            configureCast(application, castAppId, enable, enablePlaylist, enableCC);
                        }
                    }
                });
    }
    /**
     * Builds an NLCastConfiguration with volume control always on and the other flags as given,
     * then initializes NLCast with it. It then installs the global data provider and the
     * connection listener; that listener is what attaches the playback listeners when a session
     * connects.
     */
    private void configureCast(Context context, String appId, boolean enableChromeCast, boolean enablePlaylist, boolean enableCaptionsPreference) {
        if (TextUtils.isEmpty(appId)) {
            // fallback receiver app id
            appId = "YOUR_CAST_APP_ID";
        }
        NLCastConfiguration.Builder builder = new NLCastConfiguration.Builder(appId);
        builder.setEnablePlaylist(enablePlaylist);
        builder.setEnableVolumeControl(true);
        builder.setEnableChromeCast(enableChromeCast);
        builder.setEnableCaptionsPreference(enableCaptionsPreference);
        builder.setNotificationSmallIcon(R.drawable.common_cast_notification_small_icon);
        builder.setShowcaseOverlayColorResId(R.color.colorAccent);
        builder.setVideoControllerParentActivity(MainActivity.class);
        NLCast.getManager().init(context, builder.build());
        NLCast.getManager().setGlobalDataProvider(castGlobalDataProvider);
        NLCast.getManager().setReadyForShowcaseView(false);
        NLCast.getManager().addConnectionChangeListener(connectionChangeListener);
    }

    private static final NLGlobalDataProvider castGlobalDataProvider = new NLGlobalDataProvider() {

        @Override
        public NLCastGlobalData getGlobalData() {
            NLCastGlobalData data = new NLCastGlobalData();
            data.setAccessToken(APIManager.getDefault().getAccessToken());
            NLSAuthenticationResponse response = APIManager.getDefault().getNLSAuthenticationResponse();
            if (response != null) {
                data.setUsername(response.getUsername());
                data.setTrackUsername(response.getTrackUsername());
            }
            String url = ConfigurationManager.NLConfigurations.getUrl("nl.service.app");
            // URI.create throws IllegalArgumentException if the configured URL is not a valid URI.
            List<HttpCookie> cookies = NLCookieManager.getCookie(URI.create(url));
            if (cookies != null) {
                data.setNldc(CastUtil.getNLDC(cookies));
                data.setJsessionid(CastUtil.getJSESSIONID(cookies));
            }
            data.setUserType(CastUtil.getUserType(APIManager.getDefault().isAuthenticated(), SubscriptionHelper.getInstance().isHasSubscription(), false, false));
            return data;
        }
    };

    private static final NLCastTextProvider.ITextAdapter textAdapter = new NLCastTextProvider.ITextAdapter() {

        @Override
        public String getText(String id) {
            String text = id;
            if (text != null && (text.startsWith(S_NLKEY_PREFIX_1) || text.startsWith(S_NLKEY_PREFIX_2))) {
                text = text.substring(S_NLKEY_PREFIX_1.length());
                text = ConfigurationManager.NLConfigurations.NLLocalization.getString(text);
            } else if (text != null) {
                String localizationText = ConfigurationManager.NLConfigurations.NLLocalization.getString(text);
                if (localizationText != null) {
                    text = localizationText;
                }
            }
            return text;
        }
    };

    public static class NFLCastMediaConnection extends NLCastMediaConnection {

        private OnPreConnectionChangeListener preConnectionListener;

        public NFLCastMediaConnection(Context context, OnPreConnectionChangeListener preConnectionChangeListener) {
            super(context);
            preConnectionListener = preConnectionChangeListener;
        }

        /*
        * 在setEnabled之前通知listener
        * */
        @Override
        public void setEnabled(boolean enabled) {
            // Fires only when the enabled state actually changes. It runs before super applies the
            // change, so isEnabled still reports the old state inside the callback.
            if (isEnabled() != enabled && preConnectionListener != null) {
                preConnectionListener.onPreConnectionChange();
            }
            super.setEnabled(enabled);
        }

        public static interface OnPreConnectionChangeListener {
            public void onPreConnectionChange();
        }
    }

    /**
     * Playback state shared by the listeners below: -1 means no status, position or duration has
     * been seen since the last upload. lastStreamPosition holds the last position seen during
     * normal playback and starts at 0.
     */
    private int playbackStatus = -1;
    private long progressPosition = -1;
    private long progressDuration = -1;
    private long lastStreamPosition;

    private final OnCastConnectionChangeListener connectionChangeListener = new OnCastConnectionChangeListener() {
        @Override
        public void onConnectionChange(boolean isConnected) {
            // The remote client is fetched on each event. On connect the three listeners are
            // attached, with progress reported every 1000 ms, and on disconnect the same ones are
            // removed.
            RemoteMediaClient remoteMediaClient = NLCast.getManager().getRemoteMediaClient();
            if (isConnected) {
                if (remoteMediaClient != null) {
                    remoteMediaClient.addListener(remoteMediaListener);
                    NLCast.getManager().addPlaybackStatusChangeListener(playbackStatusListener);
                    remoteMediaClient.addProgressListener(progressListener, 1000);
                }
            } else {
                if (remoteMediaClient != null) {
                    remoteMediaClient.removeListener(remoteMediaListener);
                    NLCast.getManager().removePlaybackStatusChangeListener(playbackStatusListener);
                    remoteMediaClient.removeProgressListener(progressListener);
                }
                //断开事件
                if (playbackStatus != MediaStatus.PLAYER_STATE_IDLE && progressPosition > 0) {
                    uploadCastPosition(progressPosition, (progressPosition == progressDuration));
                    playbackStatus = -1;
                    progressPosition = -1;
                    progressDuration = -1;
                }
            }
        }
    };

    private final OnCastPlaybackStatusChangeListener playbackStatusListener = new OnCastPlaybackStatusChangeListener() {
        @Override
        public void onPlaybackStatusChange(int playbackStatus) {
            NLCastManager castManager = NLCast.getManager();
            RemoteMediaClient remoteMediaClient = castManager == null ? null : castManager.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                // Compares the playbackStatus field last stored by onStatusUpdated, not the
                // parameter. An interrupted idle uploads the last normal playing position as not
                // completed. A finished idle, with the position back at 0 and a known duration,
                // uploads the full duration as completed.
                if (MediaStatus.PLAYER_STATE_IDLE == CastManager.this.playbackStatus && MediaStatus.IDLE_REASON_INTERRUPTED == castManager.getIdleReason() && lastStreamPosition > 0) {
                    uploadCastPosition(lastStreamPosition, false);
                } else if (MediaStatus.PLAYER_STATE_IDLE == CastManager.this.playbackStatus && MediaStatus.IDLE_REASON_FINISHED == castManager.getIdleReason() && remoteMediaClient.getApproximateStreamPosition() == 0l && remoteMediaClient.getStreamDuration() > 0l) {
                    uploadCastPosition(remoteMediaClient.getStreamDuration(), true);
                }
            }
        }
    };

    private final RemoteMediaClient.Listener remoteMediaListener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {
            NLCastManager castManager = NLCast.getManager();
            RemoteMediaClient remoteMediaClient = castManager == null ? null : castManager.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                // Every status update stores the player state for the other listeners.
                // lastStreamPosition advances only while playing with no idle reason and a
                // positive position and duration, so it keeps its last value after playback stops.
                playbackStatus = castManager.getPlaybackStatus();
                if (MediaStatus.PLAYER_STATE_PLAYING == playbackStatus && castManager.getIdleReason() == MediaStatus.IDLE_REASON_NONE
                        && remoteMediaClient.getApproximateStreamPosition() > 0 && remoteMediaClient.getStreamDuration() > 0) {
                    lastStreamPosition = remoteMediaClient.getApproximateStreamPosition();
                }
            }
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
        }

        @Override
        public void onPreloadStatusUpdated() {
        }

        @Override
        public void onSendingRemoteMediaRequest() {
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }
    };

    private final RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long position, long duration) {
            // Called at the 1000 ms interval set on connect. It only stores the values, which the
            // disconnect handler reads.
            progressPosition = position;
            progressDuration = duration;
        }
    };

    public void uploadCastPosition(long position, boolean completed) {
        // The session's custom data must carry the need-update flag, game type and id keys. If any
        // is missing, getBoolean, getInt or getString throws JSONException, which is printed, and
        // nothing is recorded.
        JSONObject customData = NLCast.getManager().getCustomData();
        if (customData != null) {
            try {
                boolean needUpdate = customData.getBoolean("KEY_CHROME_CAST_IS_NEED_UPDATE");
                int gameType = customData.getInt("KEY_CHROME_CAST_GAME_TYPE");
                String programId = customData.getString("KEY_CHROME_CAST_ID");
                // Type 1 records game history under the id, type 2 under the id plus "_condensed",
                // and type 100 records program history. Any other type, an empty id or a false
                // needUpdate records nothing. The position is sent as a string after
                // ProgramUtil.formatToSec.
                if (needUpdate && !TextUtils.isEmpty(programId)) {
                    if (gameType == 1) {
                        PersonalManager.getDefault().addGameWatchHistory(programId, completed, String.valueOf(ProgramUtil.formatToSec(position)));
                    } else if (gameType == 2) {
                        PersonalManager.getDefault().addGameWatchHistory(programId + "_condensed", completed, String.valueOf(ProgramUtil.formatToSec(position)));
                    } else if (gameType == 100) {
                        PersonalManager.getDefault().addProgramWatchHistory(programId, completed, String.valueOf(ProgramUtil.formatToSec(position)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

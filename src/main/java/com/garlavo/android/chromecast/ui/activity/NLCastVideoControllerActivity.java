/*
 * Extends the Cast framework's expanded controller with a route button, a closed-caption toggle
 * and a jump to a configured parent activity on finish. A session that is missing or not connected
 * is ended before the base class sets itself up. A media-client listener refreshes the caption
 * button whenever status, metadata or preload state changes. Caption state comes from the cast
 * manager, and each change to the button's selection is also saved to private shared preferences.
 */
package com.garlavo.android.chromecast.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.utils.CastUtil;

public class NLCastVideoControllerActivity extends ExpandedControllerActivity {

    /**
     * Cached in onCreate and possibly null; the menu, caption setup and toMainPage all check it.
     */
    private NLCastManager castManager;

    /**
     * The client the listener was attached to in onCreate; it stays null if the manager had none
     * then, and onDestroy detaches from exactly this object.
     */
    private RemoteMediaClient remoteMediaClient;

    private ImageButton closedCaptionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that a stale or unconnected session is ended before
        // the base controller starts up; passing true also asks the receiver to stop.
        SessionManager sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        if (sessionManager.getCurrentCastSession() == null || !sessionManager.getCurrentCastSession().isConnected()) {
            sessionManager.endCurrentSession(true);
        }

        super.onCreate(savedInstanceState);
        CastUtil.adjustOrientation(this);

        castManager = getCastManager();
        // The listener goes on the manager's client at this moment. onDestroy removes it from
        // that same client.
        if (castManager != null && castManager.getRemoteMediaClient() != null) {
            remoteMediaClient = castManager.getRemoteMediaClient();
            remoteMediaClient.addListener(remoteMediaClientListener);
        }
        setupCCBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateClosedCaptionState();
    }

    @Override
    public void finish() {
        // Every finish, including one from Back, is followed by launching the configured parent
        // activity, if there is one.
        super.finish();

        toMainPage();
    }

    protected void toMainPage() {
        if (castManager != null && castManager.getCastConfiguration() != null) {
            Class activity = castManager.getCastConfiguration().getVideoControllerParentActivity();
            if (activity != null) {
                Intent intent = new Intent(this, activity);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Without a cast manager, no menu items or route button are added, but the menu is still
        // reported as created.
        if (castManager != null) {
            getMenuInflater().inflate(R.menu.menu_cast_expanded_controller, menu);
            castManager.setupMediaRouterButton(this, menu);
        }
        return true;
    }

    /**
     * The button starts disabled, and the configuration decides whether it is shown and gets a
     * click handler. updateClosedCaptionState enables it later, once the manager reports a caption
     * state.
     */
    protected void setupCCBtn() {
        closedCaptionButton = (ImageButton) findViewById(R.id.button_closed_captions);

        if (castManager != null && closedCaptionButton != null) {
            closedCaptionButton.setEnabled(false);
            if (castManager.getCastConfiguration().isEnableCaptionsPreference()) {
                closedCaptionButton.setVisibility(View.VISIBLE);
                closedCaptionButton.setOnClickListener(closedCaptionClickListener);
            } else {
                closedCaptionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden buttons are skipped. A null from isEnableCC608 means the caption state is not known,
     * so the button stays disabled; otherwise it is enabled and its selection follows the reported
     * value.
     */
    protected void updateClosedCaptionState() {
        if (closedCaptionButton != null) {
            NLCastManager castManager = getCastManager();
            if (castManager != null && View.GONE != closedCaptionButton.getVisibility()) {
                Boolean ccEnabled = castManager.isEnableCC608();
                if (ccEnabled == null) {
                    closedCaptionButton.setEnabled(false);
                } else {
                    closedCaptionButton.setEnabled(true);
                    setClosedCaptionSelected(ccEnabled);
                }
            }
        }
    }

    /**
     * Each selection change is also stored as 1 or 0 under "_closed_caption" in private
     * preferences, so a reverted toggle overwrites the earlier value.
     */
    protected void setClosedCaptionSelected(final boolean selected) {
        if (closedCaptionButton != null) {
            closedCaptionButton.setSelected(selected);
            SharedPreferences sharedPreferences = getSharedPreferences("_garlavo_default_media_configurator_audio", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("_closed_caption", selected ? 1 : 0).apply();
        }
    }

    @Override
    protected void onDestroy() {
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(remoteMediaClientListener);
        }
        super.onDestroy();
    }

    protected NLCastManager getCastManager() {
        return NLCast.getManager();
    }

    private final View.OnClickListener closedCaptionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final NLCastManager castManager = getCastManager();
            if (castManager != null) {
                // The toggle updates the button before the request finishes. For example, if the
                // button was selected, it becomes unselected at once and false is requested; on
                // failure or a null status it returns to selected, and on success it stays
                // unselected.
                final boolean ccWasSelected = closedCaptionButton.isSelected();
                setClosedCaptionSelected(!ccWasSelected);
                castManager.setEnableCC608(!ccWasSelected, new ResultCallback() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        handleCaptionStatus((Status)result);
                    }

                    public void handleCaptionStatus(@NonNull Status result) {
                        if (result == null || !result.isSuccess()) {
                            setClosedCaptionSelected(ccWasSelected);
                        } else {
                            setClosedCaptionSelected(!ccWasSelected);
                        }
                    }
                });
            }
        }
    };

    /**
     * Status, metadata and preload changes can change the caption state, so each of them refreshes
     * the button; queue and request callbacks do nothing.
     */
    private final RemoteMediaClient.Listener remoteMediaClientListener = new RemoteMediaClient.Listener() {

        @Override
        public void onStatusUpdated() {
            updateClosedCaptionState();
        }

        @Override
        public void onMetadataUpdated() {
            updateClosedCaptionState();
        }

        @Override
        public void onQueueStatusUpdated() {
            //NO-OP
        }

        @Override
        public void onPreloadStatusUpdated() {
            updateClosedCaptionState();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            //NO-OP
        }

		@Override
		public void onAdBreakStatusUpdated() {
			//NO-OP
		}
    };
}

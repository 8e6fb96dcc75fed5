/*
 * Shows the Cast playback queue in a list fragment and shows an "empty" label whenever the
 * receiver has no queue items. A session listener and a remote-media-client listener are attached
 * in onResume and detached in onPause, so they only run while the activity is in the foreground.
 * Both listeners share the remoteMediaClient field: session callbacks replace or clear it, and
 * queue and status callbacks read it to decide whether the label is visible. The shared
 * CastContext is fetched in onCreate and must exist before onResume, onPause and key dispatch use
 * it; if it cannot be fetched, the activity finishes instead.
 */
package com.garlavo.android.chromecast.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.NLCastTextProvider;
import com.garlavo.android.chromecast.R;
import com.garlavo.android.chromecast.ui.fragment.QueueListViewFragment;
import com.garlavo.android.chromecast.utils.CastUtil;

import java.util.List;

public class NLCastPlaylistViewActivity extends AppCompatActivity {

    private CastContext castContext;
    private RemoteMediaClient remoteMediaClient;
    /**
     * One listener instance is kept for the activity's lifetime so that removeListener is given
     * the same object that addListener registered.
     */
    private final RemoteMediaClient.Listener remoteMediaClientListener = new MyRemoteMediaClientListener();

    private TextView emptyView;
    private final SessionManagerListener<CastSession> sessionManagerListener = new MySessionManagerListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastUtil.adjustOrientation(this);
        setContentView(R.layout.cast_queue_activity);
        Log.d("QueueListViewActivity", "onCreate() was called");
        QueueListViewFragment fragment = new QueueListViewFragment();
        // On recreation the FragmentManager has already restored the fragment under the "list
        // view" tag, so that instance is reused instead of the new one.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag("list view") != null) {
            fragment = (QueueListViewFragment) getSupportFragmentManager().findFragmentByTag("list view");
        }
        // The cast manager is set on both a new and a restored fragment.
        fragment.setCastManager(getCastManager());
        // The fragment is added only on first creation; on recreation the restored fragment is
        // already attached, and adding it again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "list view").commit();
        }
        setupToolbar();

        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(NLCastTextProvider.getInstance().getString(this, R.string.nl_cast_queueempty));

        // If the shared CastContext cannot be fetched, the activity finishes and returns early,
        // leaving castContext null.
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
            this.finish();
            return;
        }
        castContext.registerLifecycleCallbacksBeforeIceCreamSandwich(this, savedInstanceState);
    }

    /**
     * A toolbar is inflated into the app bar only when the theme supplies no action bar. After
     * that, the title and Up arrow are set on whichever action bar is present.
     */
    private void setupToolbar() {
        if (this.getSupportActionBar() == null) {
            AppBarLayout appBarLayout = (AppBarLayout) this.findViewById(R.id.appbar);
            Toolbar toolbar = (Toolbar) this.getLayoutInflater().inflate(R.layout.cast_toolbar, appBarLayout, false);
            appBarLayout.addView(toolbar);
            this.setSupportActionBar(toolbar);
        }

        this.getSupportActionBar().setTitle(NLCastTextProvider.getInstance().getString(this, R.string.nl_cast_queue));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        // Both listeners are detached here and reattached in onResume, so no callback touches the
        // views while the activity is paused.
        if (this.remoteMediaClient != null) {
            this.remoteMediaClient.removeListener(this.remoteMediaClientListener);
        }
        this.castContext.getSessionManager().removeSessionManagerListener(this.sessionManagerListener, CastSession.class);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.menu_cast_playlist, menu);
        this.getCastManager().setupMediaRouterButton(this, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and then falls through to the default branch, so every item
        // is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
            default:
                return true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Volume keys go to the CastContext first; normal dispatch runs only when it does not
        // consume the event.
        return this.castContext.onDispatchVolumeKeyEventBeforeJellyBean(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        // The session listener is registered before the client lookup below, so a session that
        // starts afterwards is still picked up through handleSessionStarted.
        this.castContext.getSessionManager().addSessionManagerListener(this.sessionManagerListener, CastSession.class);
        // The client is looked up again on every resume, because session callbacks are not
        // received while paused.
        this.remoteMediaClient = this.getRemoteMediaClient();

        if (this.remoteMediaClient != null) {
            this.remoteMediaClient.addListener(this.remoteMediaClientListener);
            MediaStatus mediaStatus = this.remoteMediaClient.getMediaStatus();
            // Media status is null until the receiver reports one. A null or empty queue shows
            // the label; a non-empty queue hides it.
            List<MediaQueueItem> queueItems = mediaStatus == null ? null : mediaStatus.getQueueItems();
            if (queueItems != null && !queueItems.isEmpty()) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no connected session there is no queue to show, so the label is shown.
            emptyView.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    /**
     * Status and queue updates both recompute the empty label; the other callbacks are ignored.
     */
    private class MyRemoteMediaClientListener implements RemoteMediaClient.Listener {

        @Override
        public void onStatusUpdated() {
            updateEmptyState();
        }

        @Override
        public void onMetadataUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
            updateEmptyState();
        }

        /**
         * Reads the outer remoteMediaClient field and applies the same rule as onResume. For
         * example, a queue of 3 items hides the label, while a null status or a 0-item queue shows
         * it.
         */
        private void updateEmptyState() {
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            List<MediaQueueItem> queueItems = mediaStatus == null ? null : mediaStatus.getQueueItems();
            if (queueItems == null || queueItems.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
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
    }

    /**
     * Implemented with the raw listener type, so each callback casts its Session to CastSession.
     * The casts hold because onResume registers this listener for CastSession.class only.
     */
    private class MySessionManagerListener implements SessionManagerListener {

        @Override
        public void onSessionStarting(Session session) {
            this.handleSessionStarting((CastSession) session);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            this.handleSessionStarted((CastSession) session, sessionId);
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            this.handleSessionStartFailed((CastSession) session, error);
        }

        @Override
        public void onSessionEnding(Session session) {
            this.handleSessionEnding((CastSession) session);
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            this.handleSessionEnded((CastSession) session, error);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            this.handleSessionResuming((CastSession) session, sessionId);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            this.handleSessionResumed((CastSession) session, wasSuspended);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            this.handleSessionResumeFailed((CastSession) session, error);
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            this.handleSessionSuspended((CastSession) session, reason);
        }

        public void handleSessionStarting(CastSession castSession) {
        }

        public void handleSessionStarted(CastSession castSession, String sessionId) {

            // A newly started session brings a new client, so the field is replaced and the queue
            // listener is attached to it.
            remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.addListener(remoteMediaClientListener);
            }
        }

        public void handleSessionStartFailed(CastSession castSession, int error) {
        }

        public void handleSessionEnding(CastSession castSession) {
        }

        public void handleSessionResuming(CastSession castSession, String sessionId) {
        }

        public void handleSessionResumeFailed(CastSession castSession, int error) {
        }

        /**
         * The listener is detached and the field cleared, so later queue callbacks or onPause do
         * not use the suspended client. The label is left as it is.
         */
        public void handleSessionSuspended(CastSession castSession, int reason) {
            if (remoteMediaClient != null) {
                remoteMediaClient.removeListener(remoteMediaClientListener);
            }
            remoteMediaClient = null;
        }

        public void handleSessionResumed(CastSession castSession, boolean wasSuspended) {
            // Same as a new start: the client is fetched again for the resumed session and the
            // listener is reattached.
            remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.addListener(remoteMediaClientListener);
            }
        }

        /**
         * Like suspension, but the label is also shown, because an ended session has no queue.
         */
        public void handleSessionEnded(CastSession castSession, int statusCode) {
            if (remoteMediaClient != null) {
                remoteMediaClient.removeListener(remoteMediaClientListener);
            }
            remoteMediaClient = null;
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns null when there is no current cast session or when it is not connected. Every caller
     * checks for null before using the client.
     */
    private RemoteMediaClient getRemoteMediaClient() {
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        return castSession != null && castSession.isConnected() ? castSession.getRemoteMediaClient() : null;
    }

    /**
     * Protected so that a subclass can supply a different manager; the fragment and the route
     * button both use this method.
     */
    protected NLCastManager getCastManager() {
        return NLCast.getManager();
    }
}

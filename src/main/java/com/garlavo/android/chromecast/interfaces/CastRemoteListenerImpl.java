package com.garlavo.android.chromecast.interfaces;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * {@link RemoteMediaClient.Listener} with every callback empty, so users override only the events
 * they need.
 */
public class CastRemoteListenerImpl implements RemoteMediaClient.Listener {

    @Override
    public void onStatusUpdated() {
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
}

/*
 * A lazily created singleton that hooks into the shared cast manager's connection events. On
 * connect it subscribes to that session's remote media client, and every status or queue update
 * replaces the local items and current item id with the receiver's. On disconnect it unsubscribes
 * and only raises the detached flag, keeping the items. Every change, including removeAll, is
 * pushed synchronously to registered listeners on the calling thread. The item list is guarded by
 * its own lock; currentItemId, detached and the listener list are not.
 */
package com.garlavo.android.chromecast.provider;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.interfaces.CastRemoteListenerImpl;
import com.garlavo.android.chromecast.interfaces.OnCastConnectionChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the receiver's queue. While connected it follows the queue and current item the
 * receiver reports. After a disconnect the copy is kept but marked detached: the device no longer
 * holds it, so a new play rebuilds the queue from it (see CastUtil.rebuildQueueAndAppend). It starts
 * detached and empty.
 */
public class NLQueueDataProvider {

    /**
     * Carries no data: a listener reads the new state back through getItems, getCurrentItemId and
     * isQueueDetached.
     */
    public interface OnQueueDataChangedListener {
        void onQueueDataChanged();
    }

    /**
     * Created on the first getInstance call and never cleared, so one queue copy serves the whole
     * process.
     */
    private static NLQueueDataProvider instance;

    /**
     * Every read and write of items synchronizes on the list itself, so callers never see a
     * half-replaced queue.
     */
    private final List<MediaQueueItem> items = new ArrayList<>();
    private final List<OnQueueDataChangedListener> listeners = new ArrayList<>();
    /**
     * INVALID_ITEM_ID until the first sync, and again after removeAll.
     */
    private int currentItemId = MediaQueueItem.INVALID_ITEM_ID;
    /**
     * Cleared only by a sync that got a non-null status; set again by detach.
     */
    private boolean detached = true;
    private RemoteMediaClient remoteMediaClient;

    /**
     * Both events trigger a full resync; the other callbacks keep their inherited empty bodies.
     */
    private final CastRemoteListenerImpl remoteListener = new CastRemoteListenerImpl() {
        @Override
        public void onStatusUpdated() {
            syncWithReceiver();
        }

        @Override
        public void onQueueStatusUpdated() {
            syncWithReceiver();
        }
    };

    private final OnCastConnectionChangeListener connectionListener = new OnCastConnectionChangeListener() {
        @Override
        public void onConnectionChange(boolean connected) {
            if (connected) {
                // The manager's client may be null here; attach then only clears the field and
                // leaves the detached flag and the items as they are.
                attach(NLCast.getManager().getRemoteMediaClient());
            } else {
                detach();
            }
        }
    };

    /**
     * The context is not kept; the queue follows the shared cast manager's session.
     */
    public static synchronized NLQueueDataProvider getInstance(Context context) {
        // The static synchronized method locks on the class, so two threads cannot create two
        // instances.
        if (instance == null) {
            instance = new NLQueueDataProvider();
        }
        return instance;
    }

    private NLQueueDataProvider() {
        NLCast.getManager().addConnectionChangeListener(connectionListener);
        // A session that is already connected is picked up here instead of waiting for the next
        // connection change.
        if (NLCast.getManager().isConnected()) {
            attach(NLCast.getManager().getRemoteMediaClient());
        }
    }

    private void attach(RemoteMediaClient client) {
        // A repeated connect with the same client would otherwise remove and re-add the listener
        // and resync for nothing.
        if (client == remoteMediaClient) {
            return;
        }
        if (remoteMediaClient != null) {
            // The old client is unhooked first so that its late updates cannot overwrite the copy
            // taken from the new one.
            remoteMediaClient.removeListener(remoteListener);
        }
        remoteMediaClient = client;
        if (client != null) {
            client.addListener(remoteListener);
            syncWithReceiver();
        }
    }

    private void detach() {
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(remoteListener);
            remoteMediaClient = null;
        }
        // Items and currentItemId survive, and listeners are told even if no client was attached.
        detached = true;
        notifyChanged();
    }

    /**
     * Takes the queue from the receiver's latest status; without a status the local copy stays as
     * it is.
     */
    private void syncWithReceiver() {
        MediaStatus status = remoteMediaClient == null ? null : remoteMediaClient.getMediaStatus();
        // With no status, for example before the receiver has sent one, the copy and the detached
        // flag keep their values.
        if (status == null) {
            return;
        }
        synchronized (items) {
            items.clear();
            items.addAll(status.getQueueItems());
        }
        // These two fields are written outside the items lock, so a reader can briefly pair new
        // items with the old current id.
        currentItemId = status.getCurrentItemId();
        detached = false;
        notifyChanged();
    }

    public void addOnQueueDataChangedListener(OnQueueDataChangedListener listener) {
        // Null and duplicate registrations are ignored, so a fragment resumed twice is still
        // notified once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnQueueDataChangedListener(OnQueueDataChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged() {
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (OnQueueDataChangedListener listener : new ArrayList<>(listeners)) {
            listener.onQueueDataChanged();
        }
    }

    /**
     * Empties the queue, on the receiver too while it holds this queue.
     */
    public void removeAll() {
        int[] itemIds;
        synchronized (items) {
            // An empty queue returns early: no notification, and currentItemId is not reset.
            if (items.isEmpty()) {
                return;
            }
            itemIds = new int[items.size()];
            for (int i = 0; i < itemIds.length; i++) {
                itemIds[i] = items.get(i).getItemId();
            }
            items.clear();
        }
        // A detached copy exists only locally. For example, after a disconnect with three items,
        // the three are cleared here and nothing is sent to the device.
        if (!detached && remoteMediaClient != null) {
            // The result is not observed; the next status update from the receiver replaces the
            // local list anyway.
            remoteMediaClient.queueRemoveItems(itemIds, null);
        }
        currentItemId = MediaQueueItem.INVALID_ITEM_ID;
        notifyChanged();
    }

    public boolean isQueueDetached() {
        return detached;
    }

    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    public List<MediaQueueItem> getItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    /**
     * Position in the queue of the item with this id, or -1.
     */
    public int getPositionByItemId(int itemId) {
        synchronized (items) {
            // Linear scan; an empty list, for example after removeAll, always gives -1.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemId() == itemId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public MediaQueueItem getItem(int position) {
        synchronized (items) {
            // An out-of-range position throws ArrayList's IndexOutOfBoundsException.
            return items.get(position);
        }
    }
}

/*
 * Listens to the queue data provider only while resumed and, on each change, rebuilds the rows
 * from a snapshot of the provider's items. The snapshot stays parallel to the adapter rows, so a
 * tapped position maps straight to a queue item id. A manager passed in through setCastManager is
 * used if present; otherwise the shared one is.
 */
package com.garlavo.android.chromecast.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.garlavo.android.chromecast.NLCast;
import com.garlavo.android.chromecast.NLCastManager;
import com.garlavo.android.chromecast.provider.NLQueueDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cast queue by title, marks the item playing on the receiver, and plays the item tapped.
 */
public class QueueListViewFragment extends ListFragment implements NLQueueDataProvider.OnQueueDataChangedListener {

    private NLCastManager castManager;
    private ArrayAdapter<String> adapter;
    /**
     * Index i here is row i of the adapter, which is what onListItemClick relies on.
     */
    private final List<MediaQueueItem> items = new ArrayList<>();

    public void setCastManager(NLCastManager castManager) {
        this.castManager = castManager;
    }

    private NLCastManager getCastManager() {
        // A fragment restored by the fragment manager was never handed a manager.
        return castManager != null ? castManager : NLCast.getManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activated row layout shows the checked state that single choice mode sets for the
        // playing item.
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_activated_1);
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getCastManager().getQueueDataProvider().addOnQueueDataChangedListener(this);
        // Refreshes right away, because changes made while paused were never delivered.
        onQueueDataChanged();
    }

    @Override
    public void onPause() {
        getCastManager().getQueueDataProvider().removeOnQueueDataChangedListener(this);
        super.onPause();
    }

    @Override
    public void onQueueDataChanged() {
        // No view yet, so nothing to fill; onResume's refresh runs after onViewCreated and fills
        // the list then.
        if (adapter == null) {
            return;
        }
        NLQueueDataProvider provider = getCastManager().getQueueDataProvider();
        items.clear();
        items.addAll(provider.getItems());
        adapter.clear();
        for (MediaQueueItem item : items) {
            MediaMetadata metadata = item.getMedia() == null ? null : item.getMedia().getMetadata();
            String title = metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE);
            // Label fallback is title, then content id, then an empty string. An item with no
            // title but content id "a1" shows "a1".
            adapter.add(title != null ? title : item.getMedia() == null ? "" : item.getMedia().getContentId());
        }
        int current = provider.getPositionByItemId(provider.getCurrentItemId());
        // Not found gives -1, for example after removeAll reset the current id, and then no row
        // stays checked.
        if (current >= 0) {
            getListView().setItemChecked(current, true);
        } else {
            getListView().clearChoices();
        }
    }

    /**
     * Jumps the receiver to the tapped item; a detached queue is no longer on the device and is
     * left alone.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        NLCastManager manager = getCastManager();
        RemoteMediaClient client = manager.getRemoteMediaClient();
        // The size check drops a click on a row from before the latest refresh if it now falls
        // past the end of the list.
        if (client != null && !manager.isQueueDetached() && position < items.size()) {
            client.queueJumpToItem(items.get(position).getItemId(), null);
        }
    }
}

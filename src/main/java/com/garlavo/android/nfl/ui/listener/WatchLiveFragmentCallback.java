/*
 * Host contract for a live watch screen that keeps EPG data per date. Children request data with
 * loadEpg, read it with getEpg, and register an observer per date to hear about loads, live
 * changes, selection changes and errors.
 */
package com.garlavo.android.nfl.ui.listener;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.EpgList;

import java.util.Date;
import java.util.List;

public interface WatchLiveFragmentCallback {
    void loadEpg(Date date);

    void registerDataObserver(Date targetDate, EpgDataObserver observer);

    /**
     * Takes only the date, so the observer to remove is looked up by date.
     */
    void unregisterDataObserver(Date targetDate);

    EpgList getEpg(Date targetDate);

    void onEpgSelected(EpgList.ChannelEpg channelEpg, List<EpgList.ChannelEpg> liveEpg, boolean notify);

    EpgList.ChannelEpg getSelectedItem();

    public static interface EpgDataObserver {

        void onEpgLoaded(EpgList epgList);

        void onLiveEpgChanged(EpgList.ChannelEpg liveEpg);

        void onSelectedItemChanged(EpgList.ChannelEpg selectedItem);

        void onError(VolleyError error);
    }
}

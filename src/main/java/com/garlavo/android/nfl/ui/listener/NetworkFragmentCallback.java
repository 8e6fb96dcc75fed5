/*
 * Contract between a network screen and its host covering the collapsible header anchor, EPG
 * selection and channel detail loading. Channel detail success and failure arrive as separate
 * calls.
 */
package com.garlavo.android.nfl.ui.listener;

import android.view.View;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nlwidgetkit.layout.NLHeaderCollapsibleLayout;
import com.garlavo.services.bean.NLSChannel;

import java.util.List;

public interface NetworkFragmentCallback {
    void onSetupAnchorView(NLHeaderCollapsibleLayout headerCollapsibleLayout, View view);

    void onEpgSelected(EpgList.ChannelEpg channelEpg, List<EpgList.ChannelEpg> liveEpg, boolean notify);

    /**
     * Reports through its boolean whether the live EPG was set.
     */
    boolean onSetLiveEpg(EpgList.ChannelEpg channelEpg, List<EpgList.ChannelEpg> liveEpg);

    EpgList.ChannelEpg getSelectedItem();

    void onChannelDetailLoadedFailed(VolleyError error);

    void onChannelDetailLoaded(NLSChannel channel);
}

/*
 * Hosts the network landing page: a three-tab pager (watch live, shows, watchlist), an optional
 * detail panel showing one program, and an inline video player. Child pages talk to it through
 * NetworkFragmentCallback. onChannelDetailLoaded stores the channel that gates playback,
 * onEpgSelected and onSetLiveEpg push a program into the panel, and getSelectedItem reports what
 * the panel shows. All playback goes through playEpg, which tags each media request. isEpgPlaying
 * reads that same tag back to avoid restarting what is already on screen, so both methods must
 * agree on the tag format.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.bean.EpgHolder;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.ui.listener.NetworkFragmentCallback;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.holder.NetworkVideoDetailHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.PageTagUtil;
import com.garlavo.android.nlrouter.annotation.FragmentRouter;
import com.garlavo.android.nlwidgetkit.layout.NLHeaderCollapsibleLayout;
import com.garlavo.android.nlwidgetkit.layout.NLTabLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSChannel;

import java.util.ArrayList;
import java.util.List;

@FragmentRouter(hosts = "network", menuTitleKey = "kNetwork")
@PageTracking(category = "landing", pageName = "nfl network")
public class NetworkFragment extends NFLBaseVideoFragment implements NetworkFragmentCallback {

    /**
     * Media request tags are this prefix followed by either the channel id, for live playback, or
     * the program's local start time, for a past program.
     */
    public static final String S_NETWORK_VIDEO_TAG_PREFIX = "NETWORK_";
    @BindView(R.id.network_tab_layout)
    NLTabLayout mTabLayout;
    @BindView(R.id.network_view_pager)
    NLViewPager mViewPager;
    /**
     * Optional in the layout. When absent, detailHolder stays null and every panel update below is
     * skipped.
     */
    @Nullable
    @BindView(R.id.network_video_detail_root)
    View mVideoDetailView;

    /**
     * Created only when mVideoDetailView exists. Every method that uses it checks for null first.
     */
    private NetworkVideoDetailHolder detailHolder;
    /**
     * Set by onChannelDetailLoaded. While null, playEpg only shows the no-channels toast.
     */
    private NLSChannel channel;

    /**
     * Receives clicks from the detail panel. A null item still calls playEpg with a null program,
     * which plays the channel's live stream tagged by channel id.
     */
    private final DataBindingHandler<UIEpg> epgHandler = new DataBindingHandler<UIEpg>() {

        @Override
        public void onItemClick(UIEpg item) {
            onEpgClicked(item);
        }

        private void onEpgClicked(UIEpg item) {
            if (item == null) {
                playEpg(null, null);
            } else {
                playEpg(item.getSource(), item.getEpgList());
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
    }

    /**
     * Uses bound views, so it must run after the views are bound in onViewCreated. With three
     * pages, an offscreen limit of 2 keeps every page within reach of the current one.
     */
    protected void initComponent() {
        if (mVideoDetailView != null) {
            detailHolder = new NetworkVideoDetailHolder(mVideoDetailView, epgHandler);
        }

        mViewPager.setOffscreenPageLimit(2);
        // The title order here must match the positions 0 to 2 in
        // NetworkPagerAdapter.instantiatePagerFragmentItem.
        mViewPager.setAdapter(new NetworkPagerAdapter(getChildFragmentManager(), getPageTitles()));
        mTabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    protected String getPageTag() {
        return PageTagUtil.getNetworkPageTag();
    }

    private ArrayList<String> getPageTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.network.watchlive"));
        titles.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.network.shows"));
        titles.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.network.watchlist"));
        return titles;
    }

    /**
     * Binds the program into the panel at the large mark size, starts playback only when isPlay is
     * set, and always hides the loading cover, even with a null program or no panel.
     */
    private void showEpg(EpgList.ChannelEpg epg, List<EpgList.ChannelEpg> epgList, boolean isPlay) {
        if (detailHolder != null && epg != null) {
            detailHolder.onViewDataBinding(new UIEpg(epg, epgList, getResources().getDimensionPixelSize(R.dimen.network_epg_mark_size_large)));
        }
        if (isPlay) {
            playEpg(epg, epgList);
        }
        hideLoadingCoverView();
    }

    /**
     * Checks run in this order: no channel, blackout, no access, already playing. Only the first
     * failing check shows its toast. A null or live program is tagged by channel id, so every live
     * request for a channel shares one tag; a past program is tagged by its start time.
     */
    private void playEpg(EpgList.ChannelEpg epg, List<EpgList.ChannelEpg> epgList) {
        if (channel == null) {
            Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nochannels"), Toast.LENGTH_LONG).show();
        } else if (channel.getBlackout() != null) {
            Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.contentblackout"), Toast.LENGTH_LONG).show();
        } else if (channel.isNoAccess()) {
            Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.accountnoaccess"), Toast.LENGTH_LONG).show();
        } else if (!isEpgPlaying(epg)) {
            NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(getActivity(), new EpgHolder(epg, epgList, channel));
            if (epg == null || AssistUtil.isLiveEpg(epg)) {
                request.setTag(S_NETWORK_VIDEO_TAG_PREFIX + channel.getId());
            } else {
                request.setTag(S_NETWORK_VIDEO_TAG_PREFIX + epg.getStartTimeLocal());
            }
            openMedia(new InlineVideoLayout.VideoInfoPack.Builder(request, mVideoPlayerPlaceHolder).build());
        }
    }

    /**
     * Returns false for a null program, so a null request from playEpg always starts playback. The
     * host activity must implement NFLInlineVideoAware, or the cast throws.
     */
    private boolean isEpgPlaying(EpgList.ChannelEpg epg) {
        if (epg == null) {
            return false;
        }
        NFLInlineVideoAware videoAware = (NFLInlineVideoAware) getActivity();
        // 8: the player is currently playing
        if (8 == videoAware.getVideoStatus()) {
            NFLVideoController.NFLMediaRequest mediaRequest = videoAware.getPlayingMediaRequest();
            String epgTag = mediaRequest == null ? null : mediaRequest.getTag();
            if (epgTag != null) {
                // Strips the prefix before comparing, e.g. "NETWORK_" plus the channel id becomes
                // the bare id. channel is non-null here because playEpg checks it before calling.
                epgTag = epgTag.replace(S_NETWORK_VIDEO_TAG_PREFIX, "");
                // A channel-id match counts only for a live program, since only live requests
                // carry the channel id as their tag.
                if (TextUtils.equals(epgTag, channel.getId())) {
                    if (AssistUtil.isLiveEpg(epg)) {
                        return true;
                    }
                }
                // Any program, live or not, matches when the tag equals its start time.
                if (TextUtils.equals(epgTag, epg.getStartTimeLocal())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the placeholder and collapsing header only when both are given. playEpg passes
     * mVideoPlayerPlaceHolder to the inline video layout.
     */
    @Override
    public void onSetupAnchorView(NLHeaderCollapsibleLayout headerCollapsibleLayout, View videoPlayerPlaceHolder) {

        if (headerCollapsibleLayout != null && videoPlayerPlaceHolder != null) {
            mVideoPlayerPlaceHolder = videoPlayerPlaceHolder;
            mCollapsingHeaderLayout = headerCollapsibleLayout;
            if (mCollapsingHeaderLayout != null) {
                mCollapsingHeaderLayout.addOnHeaderCollapsingChangedListener(this);
            }
        }
    }

    @Override
    public void onChannelDetailLoadedFailed(VolleyError error) {
        showErrorMessage(AssistUtil.getErrorMsg(error));
    }

    /**
     * A null channel is stored as well, which blocks playback again. The panel image is updated
     * only for a non-null channel.
     */
    @Override
    public void onChannelDetailLoaded(NLSChannel channel) {
        this.channel = channel;
        if (detailHolder != null && this.channel != null) {
            detailHolder.setImage(AssistUtil.getChannelImage(this.channel.getId()));
        }
    }

    /**
     * Updates the panel only while it already shows a live program, so a past program the user
     * picked is not replaced. It never starts playback and returns whether the update was applied.
     */
    @Override
    public boolean onSetLiveEpg(EpgList.ChannelEpg epg, List<EpgList.ChannelEpg> epgList) {
        if (detailHolder != null && detailHolder.isLive()) {
            showEpg(epg, epgList, false);
            return true;
        }
        return false;
    }

    /**
     * Returns the source of the program shown in the panel, or null when there is no panel or no
     * program.
     */
    @Override
    public EpgList.ChannelEpg getSelectedItem() {
        return detailHolder != null && detailHolder.getEpg() != null ? detailHolder.getEpg().getSource() : null;
    }

    @Override
    public void onEpgSelected(EpgList.ChannelEpg epg, List<EpgList.ChannelEpg> epgList, boolean isPlay) {
        showEpg(epg, epgList, isPlay);
    }

    /**
     * Position 0 is watch live, 1 is shows and 2 is watchlist. Any other position returns null.
     */
    private class NetworkPagerAdapter extends NLFragmentPagerAdapter {

        public NetworkPagerAdapter(FragmentManager fm, @NonNull ArrayList<String> pagerTitleList) {
            super(fm, pagerTitleList);
        }

        @Override
        public INLPagerItem instantiatePagerFragmentItem(int position) {
            switch (position) {
                case 0:
                    return NetworkWatchLiveFragment.newInstance();
                case 1:
                    return NetworkShowsFragment.newInstance();
                case 2:
                    return WatchListFragment.newInstance();
            }
            return null;
        }
    }
}

/*
 * Hosts the live schedule screen for a network channel. On view creation it wires up the date
 * strip and the optional video detail panel, restores any network video already playing, and
 * requests channel detail for a configured id. Only when that detail arrives does it build the
 * date list and the pager. Each pager page is a per-date fragment that calls back through
 * WatchLiveFragmentCallback to register an observer and load its schedule. EpgPresenter results
 * come into epgPassiveView tagged with a date and go to the observer registered for that date. A
 * selection is pushed to the host callback, the detail panel and the registered observers.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.bean.EpgHolder;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.presenter.ChannelDetailPresenter;
import com.garlavo.android.nfl.presenter.EpgPresenter;
import com.garlavo.android.nfl.ui.composite.EpgDateComposite;
import com.garlavo.android.nfl.ui.listener.NetworkFragmentCallback;
import com.garlavo.android.nfl.ui.listener.WatchLiveFragmentCallback;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.holder.NetworkVideoDetailHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.PageTagUtil;
import com.garlavo.android.nlwidgetkit.layout.NLHeaderCollapsibleLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.response.NLSChannelDetailResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@PageTracking(category = "landing", isActionClick = true, pageName = "nfl network", pageDetail = "watch live")
public class NetworkWatchLiveFragment extends NFLBaseVideoFragment implements WatchLiveFragmentCallback {

    @BindView(R.id.watch_live_bottom_view_pager)
    NLViewPager mViewPager;

    @Nullable
    @BindView(R.id.network_video_detail_root)
    View mVideoDetailView;

    /**
     * Set in onAttach and cleared in onDetach. setupViews uses it without a null check, so it
     * relies on the fragment being attached. The presenter handlers do check for null, because
     * results can arrive after detach.
     */
    private NetworkFragmentCallback callback;
    private ChannelDetailPresenter channelPresenter;
    private EpgPresenter epgPresenter;

    private NetworkVideoDetailHolder videoDetailHolder;
    private EpgDateComposite dateComposite;

    /**
     * Holds observers registered by the per-date pages, keyed by Date. Lookup uses Date equality,
     * which compares milliseconds, so a result reaches a page only if the presenter reports
     * exactly the same instant that page registered with.
     */
    private Map<Date, EpgDataObserver> epgObservers;

    /**
     * Created lazily and then reused; favorites_list is overwritten every time
     * composeCustomTrackingParams runs.
     */
    private NLTrackingBasicParams trackingParams;

    public static NetworkWatchLiveFragment newInstance() {
        NetworkWatchLiveFragment fragment = new NetworkWatchLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = getFragmentCallback(NetworkFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_watch_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must come first because it creates epgObservers and videoDetailHolder, and
        // restorePlayingEpg goes through onEpgSelected, which iterates that map.
        setupViews(view);
        restorePlayingEpg();
        // With a null id neither presenter is created and no request is made, so the pager is
        // never built.
        loadChannel(ConfigurationManager.NLConfigurations.getParam("networkChannelId"));
    }

    @Override
    protected boolean handlePageAsNLPagerItem() {
        // Only on phones is this page treated as a pager item; onPageSelected and onPageUnSelected
        // below apply the same check.
        return DeviceManager.getDefault().isPhone();
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (null == this.trackingParams) {
            this.trackingParams = new NLTrackingBasicParams();
        }
        String favoriteTeam = PersonalManager.getDefault().getFavoriteStringForTracking();
        this.trackingParams.put("favorites_list", favoriteTeam);
        return this.trackingParams;
    }

    /**
     * Creates the observer map and the date strip before any data exists. The detail holder is
     * built only when the layout contains the optional detail view. The collapsing header and
     * player placeholder go to the host so it can anchor the video.
     */
    private void setupViews(View rootView) {
        epgObservers = new HashMap<>();

        dateComposite = new EpgDateComposite(rootView);
        dateComposite.setOnItemSelectListener(dateSelectListener);
        if (mVideoDetailView != null) {
            videoDetailHolder = new NetworkVideoDetailHolder(mVideoDetailView, epgClickHandler);
        }
        callback.onSetupAnchorView((NLHeaderCollapsibleLayout) rootView.findViewById(R.id
                .collapsing_header_layout), rootView.findViewById(R.id.video_player_placeholder));
    }

    /**
     * Runs once channel detail loads. It builds the dates, installs the adapter, then selects
     * today in the strip. findTodayIndex returns -1 when no date matches, and that value is passed
     * to setSelect unchanged.
     */
    private void initViews() {
        List<Date> dateList = buildDateList();
        mViewPager.setAdapter(new EpgPagerAdapter(getChildFragmentManager(), dateList));
        mViewPager.addOnPageChangeListener(pageChangeListener);
        dateComposite.setDateList(dateList);
        dateComposite.setSelect(findTodayIndex(dateList));
    }

    private void loadChannel(String channelId) {
        if (null != channelId) {
            epgPresenter = new EpgPresenter(epgPassiveView);
            channelPresenter = new ChannelDetailPresenter(channelPassiveView);
            channelPresenter.loadChannelDetail(channelId);
            showLoadingCoverView();
        }
    }

    /**
     * Matches on year and day of year in the game time zone, so time of day is ignored. With the
     * default list of yesterday, today and six later days, the result is 1.
     */
    private int findTodayIndex(List<Date> dates) {
        if (dates == null || dates.isEmpty()) return -1;
        TimeZone gameTimeZone = DateManager.getDefault().getTimeZone();
        Calendar calendar = Calendar.getInstance(gameTimeZone, Locale.US);
        Date curDate = APIManager.getDefault().getCurrentDate();
        calendar.setTime(curDate);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < dates.size(); ++i) {
            calendar.setTime(dates.get(i));
            if (year == calendar.get(Calendar.YEAR) && day == calendar.get(Calendar.DAY_OF_YEAR))
                return i;
        }

        return -1;
    }

    /**
     * Each entry is the current date shifted by whole days in long milliseconds, so every entry
     * keeps the same time of day. The config values for days before and after today are parsed
     * with 1 and 6 given as fallbacks. With those values the list holds today minus one day,
     * today, and today plus one through six: 8 dates. A value of zero or below for either count
     * adds no dates on that side.
     */
    private List<Date> buildDateList() {
        int preToday = ParseUtil.parseInt(ConfigurationManager.NLConfigurations
                .getParam("nl.feed.channel.epg", "preToday"), 1);
        int next = ParseUtil.parseInt(
                ConfigurationManager.NLConfigurations
                        .getParam("nl.feed.channel.epg", "nextToday"), 6);

        List<Date> dates = new ArrayList<>();

        Date today = APIManager.getDefault().getCurrentDate();
        for (int index = preToday; index > 0; --index) {
            dates.add(new Date(today.getTime() - index * DateUtils.DAY_IN_MILLIS));
        }
        dates.add(today);
        for (int index = 1; index <= next; ++index) {
            dates.add(new Date(today.getTime() + index * DateUtils.DAY_IN_MILLIS));
        }
        return dates;
    }

    /**
     * If the host activity is already playing a network stream, its EpgHolder source is
     * re-selected with isPlay false. This refreshes the panel and observers without restarting
     * playback.
     */
    private void restorePlayingEpg() {
        if (isPlayingNetwork(getInlineVideoAware().getVideoStatus(), getInlineVideoAware().getPlayingMediaRequest())) {
            EpgHolder holder = (EpgHolder) getInlineVideoAware().getPlayingMediaRequest().getSource();

            if (null != holder) {
                onEpgSelected(holder.getEpg(), holder.getEpgList(), false);
            }
        }
    }

    /**
     * Keeps the date strip in step when the user swipes the pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            dateComposite.setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The reverse direction: tapping a date moves the pager. The null check covers taps arriving
     * after the views are unbound.
     */
    private final EpgDateComposite.OnItemSelectListener dateSelectListener = new EpgDateComposite.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
    };

    /**
     * The loading cover is hidden on every result, including results for dates that have no
     * registered observer.
     */
    private final EpgPresenter.EpgPassiveView epgPassiveView = new EpgPresenter.EpgPassiveView() {
        @Override
        public void onError(Date date, VolleyError error) {
            hideLoadingCoverView();
            EpgDataObserver observer = epgObservers.get(date);
            if (observer != null) {
                observer.onError(error);
            }
        }

        @Override
        public void onEpgLoaded(Date date, EpgList epgList) {
            hideLoadingCoverView();
            EpgDataObserver observer = epgObservers.get(date);
            if (observer != null) {
                observer.onEpgLoaded(epgList);
            }
        }

        @Override
        public void onLiveEpgChanged(Date date, EpgList.ChannelEpg liveEpg, EpgList epgList) {
            // A null epgList becomes a null item list inside UIEpg rather than a failure.
            applyLiveEpg(date, new UIEpg(liveEpg, epgList == null ? null : epgList.getItems(),
                    getResources().getDimensionPixelSize(
                            R.dimen.network_epg_mark_size_large)));

            EpgDataObserver observer = epgObservers.get(date);
            if (observer != null) {
                observer.onLiveEpgChanged(liveEpg);
            }
        }

        // The detail panel follows the live programme only while it is already showing live
        // content. Separately, the host decides whether to play it, and if it does, the date's
        // observer marks it selected, which can happen twice in one call.
        private void applyLiveEpg(Date epgDate, UIEpg epg) {
            if (epg != null) {
                EpgDataObserver observer = epgObservers.get(epgDate);
                if (videoDetailHolder != null) {
                    if (videoDetailHolder.isLive()) {
                        videoDetailHolder.onViewDataBinding(epg);
                        if (observer != null) {
                            observer.onSelectedItemChanged(epg.getSource());
                        }
                    }
                }
                if (callback != null) {
                    boolean playIt = callback.onSetLiveEpg(epg.getSource(), epg.getEpgList());
                    if (playIt && observer != null) {
                        observer.onSelectedItemChanged(epg.getSource());
                    }
                }
            }
        }
    };

    /**
     * A null item clears the selection: onEpgSelected receives nulls with isPlay true, so only the
     * host callback is notified.
     */
    private final DataBindingHandler<UIEpg> epgClickHandler = new DataBindingHandler<UIEpg>() {

        @Override
        public void onItemClick(UIEpg item) {
            selectEpg(item);
        }

        public void selectEpg(UIEpg epg) {
            if (epg == null) {
                onEpgSelected(null, null, true);
            } else {
                onEpgSelected(epg.getSource(), epg.getEpgList(), true);
            }
        }
    };

    private final ChannelDetailPresenter.ChannelPassiveView channelPassiveView = new ChannelDetailPresenter.ChannelPassiveView() {
        @Override
        public void onError(VolleyError error) {
            showErrorMessage(AssistUtil.getErrorMsg(error));
            if (callback != null) {
                callback.onChannelDetailLoadedFailed(error);
            }
        }

        @Override
        public void loadChannelDetail(NLSChannelDetailResponse channel) {
            // A missing response or missing detail is handled like a network failure, with a null
            // VolleyError.
            if (channel == null || channel.getDetail() == null) {
                onError(null);
            } else {
                // The pager and dates exist only after this success path runs.
                initViews();
                if (videoDetailHolder != null) {
                    videoDetailHolder.setImage(AssistUtil.getChannelImage(channel.getDetail().getId()));
                }
                if (callback != null) {
                    callback.onChannelDetailLoaded(channel.getDetail());
                }
            }
        }
    };

    /**
     * Page titles are formatted as "EEEE, MMM d" in the game time zone, for example "Sunday, Sep
     * 8". A null date list gives null titles and a count of 0.
     */
    private static class EpgPagerAdapter extends NLFragmentPagerAdapter {
        private List<Date> dates;

        public EpgPagerAdapter(FragmentManager fm, List<Date> dates) {
            super(fm, formatDateTitles(dates));
            this.dates = dates;
        }

        private static ArrayList<String> formatDateTitles(List<Date> dates) {
            ArrayList<String> titles = null;
            if (dates != null) {
                titles = new ArrayList<>();
                for (Date date : dates) {
                    titles.add(DateManager.NLDates.format(date, "EEEE, MMM d", DateManager.getDefault().getTimeZone(), Locale.US));
                }
            }
            return titles;
        }

        @Override
        public int getCount() {
            return dates == null ? 0 : dates.size();
        }

        @Override
        public INLPagerItem instantiatePagerFragmentItem(int position) {
            return NetworkWatchLiveEpgFragment.newInstance(dates.get(position));
        }
    }

    /**
     * True only when the status equals 8 and the request tag starts with "NETWORK_"; a null
     * request or null tag yields false. It is static so it can be used without an instance.
     */
    public static boolean isPlayingNetwork(int videoStatus, NFLVideoController.NFLMediaRequest mediaRequest) {
        return videoStatus == 8 && mediaRequest != null
                && mediaRequest.getTag() != null && mediaRequest.getTag().startsWith("NETWORK_");
    }

    private NFLInlineVideoAware getInlineVideoAware() {
        // The cast requires the host activity to implement NFLInlineVideoAware; any other activity
        // causes a ClassCastException.
        return (NFLInlineVideoAware) getActivity();
    }

    /**
     * Presenters are destroyed and nulled before the view goes away, so late network results stop
     * reaching the handlers. dateComposite needs no check because setupViews always creates it.
     */
    @Override
    public void onDestroyView() {
        if (channelPresenter != null) {
            channelPresenter.destroy();
            channelPresenter = null;
        }
        if (epgPresenter != null) {
            epgPresenter.destroy();
            epgPresenter = null;
        }
        dateComposite.destroy();
        super.onDestroyView();
    }

    @Override
    protected String getPageTag() {
        return PageTagUtil.getNetworkPageTag();
    }

    @Override
    public void onPageSelected() {
        if (DeviceManager.getDefault().isPhone()) {
            super.onPageSelected();
        }
    }

    @Override
    public void onPageUnSelected() {
        if (DeviceManager.getDefault().isPhone()) {
            super.onPageUnSelected();
        }
    }

    /**
     * Registering again for an equal Date replaces the earlier observer.
     */
    @Override
    public void registerDataObserver(Date date, EpgDataObserver observer) {
        epgObservers.put(date, observer);
    }

    @Override
    public void unregisterDataObserver(Date date) {
        epgObservers.remove(date);
    }

    @Override
    public EpgList getEpg(Date date) {
        // Relies on epgPresenter, which exists only after loadChannel received a non-null id.
        return epgPresenter.getEpg(date);
    }

    @Override
    public void loadEpg(Date date) {
        epgPresenter.loadEpg(date);
    }

    @Override
    public void onEpgSelected(EpgList.ChannelEpg epg, List<EpgList.ChannelEpg> epgList, boolean isPlay) {
        if (callback != null) {
            callback.onEpgSelected(epg, epgList, isPlay);
        }
        if (epg != null) {
            if (videoDetailHolder != null) {
                videoDetailHolder.onViewDataBinding(new UIEpg(epg, epgList,
                        getResources().getDimensionPixelSize(
                                R.dimen.network_epg_mark_size_large)));
            }
            for (EpgDataObserver observer : epgObservers.values()) {
                observer.onSelectedItemChanged(epg);
            }
        }
    }

    @Override
    public EpgList.ChannelEpg getSelectedItem() {
        // Prefers the detail panel's current programme. Without a panel it asks the host, and it
        // returns null when neither is available.
        return videoDetailHolder != null ? videoDetailHolder.getEpg() != null ? videoDetailHolder.getEpg().getSource()
                : null : callback != null ? callback.getSelectedItem() : null;
    }
}

/*
 * Hosts a two-tab pager, with a play search page and a create-play page, and makes sure both pages
 * learn whether the shared search configuration is available. On activity creation the pager is
 * set up first. If no configuration is cached, it is requested through SearchHelper, whose
 * callback tells the child pages of success or failure. If one is cached, earlier selections are
 * cleared and a success notice is posted one second later through a Handler. Search clicks from
 * the pages are forwarded to a SearchCallBack found when attaching.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.SearchCallBack;
import com.garlavo.android.nlwidgetkit.layout.NLTabLayout;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLFragments;

import java.util.ArrayList;
import java.util.List;

@PageTracking(pageName = "search",
        pageDetail = "landing")
public class SearchFragment extends NFLBaseFragment implements SearchCallBack{

    /**
     * Bound from the layout by ButterKnife annotations. setupViewPager uses both fields, so they
     * must be bound before onActivityCreated.
     */
    @BindView(R.id.tab_layout)
    NLTabLayout mTabLayout;

    @BindView(R.id.view_pager)
    NLViewPager mViewPager;

    private SearchCallBack callback;

    /**
     * Created on first use and then reused; each tracking call overwrites its favorites entry.
     */
    private NLTrackingBasicParams trackingParams;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
        // A null config means none has been loaded yet.
        if (SearchHelper.getInstance().getSearchConfig() == null) {
            requestConfig();
        } else {
            SearchHelper.getInstance().removeAllSelections();
            // The delayed message reaches handleMessage, which notifies the children as a success;
            // the message's what value of 1 is not read.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips the notice if the fragment has left its activity during the one-second delay.
            if (getActivity() != null) {
                notifyChildFragment(true);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = NLFragments.getCallback(this, SearchCallBack.class);
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    private void requestConfig(){
        SearchHelper.getInstance().requestSearchConfig(requestCallback);
    }

    public class SearchAdapter extends NLFragmentPagerAdapter{

        public SearchAdapter(FragmentManager fm, @NonNull ArrayList<String> pagerTitleList) {
            super(fm, pagerTitleList);
        }

        /**
         * Position 0 is the play search and 1 the create-play page, matching the title order in
         * setupViewPager; any other position yields null.
         */
        @Override
        public INLPagerItem instantiatePagerFragmentItem(int pagerItem) {
            NFLBaseFragment fragment = null;
            switch (pagerItem) {
                case 0:
                    fragment = SearchPlayFragment.newInstance();
                    break;
                case 1:
                    fragment = CreatePbpFragment.newInstance();
                    break;
            }
            return fragment;
        }
    }

    private void setupViewPager(){
        ArrayList<String> pagerTitleList = new ArrayList<>();
        pagerTitleList.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.plays"));
        pagerTitleList.add(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.search.create.plays"));
        // Uses the child fragment manager, so the pages become children that notifyChildFragment
        // can find later.
        SearchAdapter mAdapter = new SearchAdapter(getChildFragmentManager(), pagerTitleList);
        mViewPager.setAdapter(mAdapter);
        //setup view pager
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Both results are ignored once the fragment no longer has an activity.
     */
    private SearchHelper.SearchRequestCallback requestCallback = new SearchHelper.SearchRequestCallback() {

        @Override
        public void onSuccess() {
            if (getActivity() != null) {
                notifyChildFragment(true);
            }
        }

        @Override
        public void onError() {
            if (getActivity() != null) {
                notifyChildFragment(false);
            }
        }
    };

    @Override
    public void onSearchClick(boolean isSearchPlay) {
        if (callback != null) {
            callback.onSearchClick(isSearchPlay);
        }
    }

    /**
     * Sends the config result to every child fragment the child manager holds. Each child is cast
     * to NFLBaseFragment, and only SearchPlayFragment and CreatePbpFragment act on the result.
     */
    public void notifyChildFragment(boolean isConfigRequestOk) {
        List<Fragment> childList = getChildFragmentManager().getFragments();
        if (childList != null) {
            int num = childList.size();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    NFLBaseFragment baseFragment = (NFLBaseFragment) childList.get(i);
                    notifyFragment(baseFragment, isConfigRequestOk);
                }
            }
        }
    }

    /**
     * Checks the two known page types separately; a null entry or any other type is passed over.
     */
    private void notifyFragment(NFLBaseFragment fragment, boolean isConfigRequestOk) {
        if (fragment != null) {
            if (fragment instanceof SearchPlayFragment) {
                if (isConfigRequestOk) {
                    ((SearchPlayFragment)fragment).onSuccess();
                } else {
                    ((SearchPlayFragment)fragment).onError();
                }
            }
            if (fragment instanceof CreatePbpFragment) {
                if (isConfigRequestOk) {
                    ((CreatePbpFragment)fragment).onSuccess();
                } else {
                    ((CreatePbpFragment)fragment).onError();
                }
            }
        }
    }
}

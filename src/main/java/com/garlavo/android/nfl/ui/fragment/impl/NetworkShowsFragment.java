/*
 * Shows the network's program categories in a RecyclerView, and tapping one opens CategoryActivity
 * for it. onViewCreated sets up the adapter, then creates a CategoryPresenter that requests
 * subcategories of the category named by the "networkCatSeoName" configuration parameter. The
 * presenter answers through categoryView. A non-empty result fills the adapter; an empty or
 * missing one, or an error, shows a message instead. The presenter lives from onViewCreated to
 * onDestroyView.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.presenter.CategoryPresenter;
import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.ui.model.UIShowsCategory;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSCategory;

import java.util.ArrayList;
import java.util.List;

@PageTracking(category = "landing", isActionClick = true, pageName = "nfl network", pageDetail = "shows")
public class NetworkShowsFragment extends NFLBaseFragment {

    @BindView(R.id.network_shows_recycler_view)
    RecyclerView mRecyclerView;

    private NetworkShowsAdapter adapter;
    private CategoryPresenter presenter;
    private NLTrackingBasicParams trackingParams;

    /**
     * Attaches an empty arguments bundle; the page reads nothing from it.
     */
    public static NetworkShowsFragment newInstance() {
        NetworkShowsFragment fragment = new NetworkShowsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Opens CategoryActivity from the host activity with the tapped row's underlying NLSCategory.
     */
    private final DataBindingHandler<UIShowsCategory> categoryHandler = new DataBindingHandler<UIShowsCategory>() {
        @Override
        public void onItemClick(UIShowsCategory item) {
            onCategoryClicked(item);
        }

        private void onCategoryClicked(UIShowsCategory item) {
            CategoryActivity.startActivity(getActivity(), item.getSource());
        }
    };

    /**
     * Receives the presenter's results. The loading cover is hidden first, then a null or empty
     * subcategory list shows the no-data message key instead of touching the adapter.
     */
    private final CategoryPresenter.CategoryPassiveView categoryView = new CategoryPresenter.CategoryPassiveView() {
        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse categories) {
            hideLoadingCoverView();
            if (categories.getSubCategories() == null || categories.getSubCategories().isEmpty()) {
                showErrorMessage("nl.message.nodatamessage");
            } else {
                adapter.setCategories(categories.getSubCategories());
            }
        }

        @Override
        public void onError(VolleyError error) {
            showErrorMessage(AssistUtil.getErrorMsg(error));
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_shows, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the request goes out, because onSubCategoryLoaded writes
        // into it.
        setupRecyclerView();
        loadSubCategories();
    }

    /**
     * Reuses one params object across calls, refreshing the favorites entry each time from
     * PersonalManager.
     */
    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    private void setupRecyclerView() {
        mRecyclerView.setAdapter(adapter = new NetworkShowsAdapter(getActivity(), categoryHandler));
    }

    /**
     * The cover shown here is hidden in onSubCategoryLoaded when the result arrives.
     */
    private void loadSubCategories() {
        presenter = new CategoryPresenter(categoryView);
        presenter.loadSubCategory(ConfigurationManager.NLConfigurations.getParam("networkCatSeoName"), 50);
        showLoadingCoverView();
    }

    /**
     * The presenter is released and cleared before the view goes away. The next onViewCreated
     * creates a new one.
     */
    @Override
    public void onDestroyView() {
        presenter.destroy();
        presenter = null;
        super.onDestroyView();
    }

    private static class NetworkShowsAdapter extends DataBindingAdapter<UIShowsCategory> {

        private final DataBindingHandler<UIShowsCategory> clickListener;

        public NetworkShowsAdapter(Context context, DataBindingHandler<UIShowsCategory> clickListener) {
            super(LayoutInflater.from(context));
            this.clickListener = clickListener;
        }

        /**
         * A null list clears the data. Otherwise each category is wrapped in a UIShowsCategory, in
         * the same order, in a fresh list.
         */
        public void setCategories(List<NLSCategory> categories) {
            if (categories == null) {
                setData((List<UIShowsCategory>) null);
            } else {
                List<UIShowsCategory> uiCategories = new ArrayList<>();
                for (NLSCategory category : categories) {
                    uiCategories.add(new UIShowsCategory(category));
                }
                setData(uiCategories);
            }
        }

        /**
         * Each row inflates item_network_shows and reports taps to the handler given at
         * construction.
         */
        @Override
        public DataBindingHolder<UIShowsCategory> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new DataBindingHolder<>(getLayoutInflater().inflate(R.layout.item_network_shows, parent, false), clickListener);
        }

    }

}

/*
 * Lists the filters of one search group, which arrives as a serializable argument, and passes item
 * clicks to an outer callback. onAttach looks up that callback through NLFragments.
 * onActivityCreated then builds a linear list whose adapter uses this fragment as its item
 * listener. Each click reaches onSearchTypeItemClick, which forwards it only when a callback was
 * found.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.widget.adapter.SearchTypeAdapter;
import com.garlavo.android.nfl.ui.widget.holder.SearchTypeHolder;
import com.garlavo.engine.ui.util.NLFragments;

public class SearchTypeFragment extends NFLBaseFragment implements SearchTypeHolder.SearchTypeItemCallBack {

    private static final String KEY_EXTRA_SEARCH_GROUP = "nfl.app.key.extra.KEY_EXTRA_SEARCH_GROUP";
    @BindView(R.id.list_search_type)
    RecyclerView mRecyclerView;
    private SearchTypeAdapter typeAdapter;
    private SearchTypeHolder.SearchTypeItemCallBack itemCallback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_type, container, false);
    }

    public static SearchTypeFragment newInstance(Searches.SearchGroup group) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_EXTRA_SEARCH_GROUP, group);
        SearchTypeFragment fragment = new SearchTypeFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Resolves the outer listener for item clicks; a null result is tolerated, and clicks are
        // then dropped in onSearchTypeItemClick.
        itemCallback = NLFragments.getCallback(this, SearchTypeHolder.SearchTypeItemCallBack.class);
    }

    private void setupList() {
        Searches.SearchGroup searchGroup = (Searches.SearchGroup) getArguments().getSerializable(KEY_EXTRA_SEARCH_GROUP);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        typeAdapter = new SearchTypeAdapter(getActivity(), this);
        // With a null group, the adapter is attached without any filters set.
        if(searchGroup != null) {
            typeAdapter.setSearchFilters(searchGroup.getFilters());
        }
        mRecyclerView.setAdapter(typeAdapter);
    }


    @Override
    public void onSearchTypeItemClick() {
        if(itemCallback != null) {
            itemCallback.onSearchTypeItemClick();
        }
    }
}

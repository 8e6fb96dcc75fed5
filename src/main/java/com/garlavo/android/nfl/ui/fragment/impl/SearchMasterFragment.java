/*
 * Hosts the search screen by inflating a layout with a child container. Once the activity exists,
 * it puts the phone or tablet search fragment into that container and switches on the shared
 * search helper's result filter.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nlrouter.annotation.FragmentRouter;
import com.garlavo.app.core.application.manager.DeviceManager;

@FragmentRouter(hosts = "search", menuTitleKey = "kSearch")
public class SearchMasterFragment extends NFLBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_master, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showSearchFragment();
        SearchHelper.getInstance().setSearchResultFilter(true);
    }

    /**
     * Uses replace rather than add, so a repeated call leaves one fragment in the stub instead of
     * stacking another. The device manager's phone check picks which of the two fragments goes in.
     */
    private void showSearchFragment() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_stub,
                        DeviceManager.getDefault().isPhone() ? SearchFragment.newInstance() : SearchFragmentTable.newInstance())
                .commit();
    }
}

/*
 * Splits the screen into two panes, with a SearchFragment on the left and a SearchResultFragment
 * on the right as child fragments. Search clicks become a reset of the result pane.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.SearchCallBack;

public class SearchFragmentTable extends NFLBaseFragment implements SearchCallBack{

    public static SearchFragmentTable newInstance() {
        return new SearchFragmentTable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_table,container,false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showFragments();
    }

    /**
     * Set inside showFragments and read by onSearchClick; it is null until the panes are placed.
     */
    SearchResultFragment resultFragment;
    private void showFragments() {
        //展示左边的Search模块界面
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_page_left, SearchFragment.newInstance()).commit();
        //右边展示Result模块界面
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_page_right, resultFragment = SearchResultFragment.newInstance(true, false)).commit();
    }

    @Override
    public void onSearchClick(boolean isSearchPlay) {
        // The null check covers a click that comes before showFragments has run.
        if(resultFragment!=null){
            resultFragment.resetView(isSearchPlay);
        }
    }
}

package com.garlavo.android.nfl.ui.listener;

/**
 * Reports a search button click, with a flag for whether search should show.
 */
public interface SearchCallBack {
    void onSearchClick(boolean showSearch);
}

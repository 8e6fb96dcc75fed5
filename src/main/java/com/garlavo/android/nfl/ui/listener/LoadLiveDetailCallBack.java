/*
 * Callback that lets a component ask its host to show or hide a loading indicator.
 */
package com.garlavo.android.nfl.ui.listener;

public interface LoadLiveDetailCallBack {
    void showLoading();
    void hideLoading();
}

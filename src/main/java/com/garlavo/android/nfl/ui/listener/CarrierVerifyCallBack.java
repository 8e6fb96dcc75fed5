/*
 * Callback through which a host can be asked to show its verification fragment.
 */
package com.garlavo.android.nfl.ui.listener;

public interface CarrierVerifyCallBack {
    void showVerifyFragment();
}

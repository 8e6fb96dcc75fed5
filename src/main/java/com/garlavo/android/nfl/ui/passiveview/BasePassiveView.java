/*
 * Common error callbacks: a no-connection message or a raised exception.
 */
package com.garlavo.android.nfl.ui.passiveview;

public interface BasePassiveView {
    public void onNoConnectionError(String msg);
    public void onError(Exception error);
}

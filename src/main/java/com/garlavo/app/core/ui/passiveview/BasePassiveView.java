package com.garlavo.app.core.ui.passiveview;

/**
 * The two failure callbacks every passive view takes from its presenter: a no-connection message
 * and any other error.
 */
public interface BasePassiveView {
    void onNoConnectionError(String msg);
    void onError(Throwable error);
}

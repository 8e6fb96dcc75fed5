package com.garlavo.app.core.assist;

import com.android.volley.VolleyError;

/**
 * The failure side of a request as BaseRequestListener splits it: no connection, with a localized
 * message, or any other error.
 */
public interface BaseRequestErrorListener {

    void onError(VolleyError error);

    void onNoConnectionError(String message);
}

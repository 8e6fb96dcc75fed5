package com.garlavo.app.core.assist;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * Splits Volley errors: no-connection failures get the localized network message, and every other
 * error goes to onError.
 */
public abstract class BaseRequestListener<T> implements BaseRequestErrorListener, VolleyListener<T> {

    /**
     * The default implementation is to handle a NoConnectionError using the localized network
     * error message, and to invoke the error method passing the error as parameter otherwise.
     *
     * @param error Error details
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (isNoConnectionError(error)) {
            onNoConnectionError(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg"));
        } else {
            onError(error);
        }
    }

    public static boolean isNoConnectionError(VolleyError error) {
        // Subclasses of NoConnectionError count too.
        return error instanceof NoConnectionError;
    }

}

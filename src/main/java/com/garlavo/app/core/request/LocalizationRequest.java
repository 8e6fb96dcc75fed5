/*
 * Downloads localization text from a URL and wraps the raw body in a SimpleLocalizationProvider.
 * No parsing step here can fail, so this parseData never throws ParseError itself.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class LocalizationRequest extends NLObjRequest<ConfigurationManager.LocalizationProvider> {

    public LocalizationRequest(String url, @NonNull RequestFuture<ConfigurationManager.LocalizationProvider> future) {
        // The future is both listener and error listener, so a caller can wait for the provider on
        // a worker thread.
        this(url, future, future);
    }

    public LocalizationRequest(String url,
                               Response.Listener<ConfigurationManager.LocalizationProvider> listener,
                               Response.ErrorListener errorListener) {
        // The HTTP method is left to NLObjRequest's constructor, which takes only a URL.
        super(url, listener, errorListener);
    }

    @Override
    protected ConfigurationManager.LocalizationProvider parseData(String response) throws ParseError {
        return new ConfigurationManager.LocalizationProvider.SimpleLocalizationProvider(response);
    }
}

/*
 * Fetches the dynamic configuration with a GET to the given URL and turns the body into a
 * DynamicConfiguration. The body first goes through ConfigDecryptUtil.smartDecrypt and is then
 * parsed by DefaultDynamicConfigurationParser with the configuration manager's data factory.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.data.DynamicConfigurationParser;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfigurationParser;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.toolkit.util.ConfigDecryptUtil;

public class AppconfigRequest extends NLObjRequest<DynamicConfiguration> {

    /**
     * The future acts as listener and error listener, letting a worker thread wait for the parsed
     * configuration synchronously.
     */
    public AppconfigRequest(String url, @NonNull RequestFuture<DynamicConfiguration> future) {
        this(url, future, future);
    }

    public AppconfigRequest(String url,
                            Response.Listener<DynamicConfiguration> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected DynamicConfiguration parseData(String data) throws ParseError {
        try {
            return new DefaultDynamicConfigurationParser(
                    ConfigDecryptUtil.smartDecrypt(data),
                    ConfigurationManager.NLConfigurations.getDataFactory()
            ).parse();
        } catch (DynamicConfigurationParser.ConfigurationParseException e) {
            // Parser failures are wrapped in ParseError, so a caller blocking on the future sees
            // them as the cause of an ExecutionException.
            throw new ParseError(e);
        }
    }
}

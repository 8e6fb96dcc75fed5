/*
 * Loads the testings section of the dynamic configuration from a URL. It parses the body with
 * DefaultDynamicTestingsParser, the nested parser of DefaultDynamicConfigurationParser, using the
 * configuration manager's data factory. The body is parsed as received; unlike AppconfigRequest,
 * it does not go through smartDecrypt.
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

public class TestingsRequest extends NLObjRequest<DynamicConfiguration.Testings> {

    public TestingsRequest(String url, @NonNull RequestFuture<DynamicConfiguration.Testings> future) {
        // The future is used as both listener and error listener, so a worker thread can block
        // until the testings arrive.
        this(url, future, future);
    }

    public TestingsRequest(String url,
                        Response.Listener<DynamicConfiguration.Testings> listener,
                        Response.ErrorListener errorListener) {
        // The HTTP method is left to NLObjRequest's constructor, which takes only a URL.
        super(url, listener, errorListener);
    }

    @Override
    protected DynamicConfiguration.Testings parseData(String data) throws ParseError {
        try {
            return new DefaultDynamicConfigurationParser.DefaultDynamicTestingsParser(
                    data,
                    ConfigurationManager.NLConfigurations.getDataFactory()
            ).parse();
        } catch (DynamicConfigurationParser.DynamicTestingsParser.TestingsParseException e) {
            // TestingsParseException is wrapped in ParseError, so a caller waiting on the future
            // sees it as the cause of an ExecutionException.
            throw new ParseError(e);
        }
    }
}

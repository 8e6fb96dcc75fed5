/*
 * Fetches the dynamic menu with a GET to the given URL and turns the body into a DynamicMenu,
 * using DefaultDynamicMenuParser and the configuration manager's data factory. Unlike
 * AppconfigRequest, the body is parsed as received, with no decryption step.
 */
package com.garlavo.app.core.request;

import android.support.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.data.DynamicMenuParser;
import com.garlavo.engine.application.data.impl.DefaultDynamicMenuParser;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class MenuRequest extends NLObjRequest<DynamicMenu> {
    public MenuRequest(String url, @NonNull RequestFuture<DynamicMenu> future) {
        // The future serves as listener and error listener, so the menu can be awaited
        // synchronously.
        this(url, future, future);
    }

    public MenuRequest(String url,
                            Response.Listener<DynamicMenu> listener,
                            Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected DynamicMenu parseData(String data) throws ParseError {
        try {
            return new DefaultDynamicMenuParser(
                    data,
                    ConfigurationManager.NLConfigurations.getDataFactory())
                    .parse();
        } catch (DynamicMenuParser.MenuParseException e) {
            // MenuParseException is wrapped in ParseError, so a caller blocking on the future sees
            // it as the cause of an ExecutionException.
            throw new ParseError(e);
        }
    }
}

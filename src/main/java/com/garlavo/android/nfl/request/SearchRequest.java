/*
 * Loads the search configuration from the URL configured under the search-config key, using one
 * listener for both success and error. The body is mapped onto Searches.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class SearchRequest extends NLObjRequest<Searches> {

    public SearchRequest(BaseRequestListener<Searches> listener) {
        super(buildSearchConfigUrl(), listener, listener);
    }

    /**
     * A ParserException is printed and null is returned, and an empty body is not filtered first.
     */
    @Override
    protected Searches parseData(String data) throws ParseError {
        Searches searches = null;
        try {
            searches = CommonParser.parse(data, Searches.class);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return searches;
    }

    private static String buildSearchConfigUrl() {
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.search.config");
    }
}

/*
 * Request whose body is mapped onto a SearchPlayersList. Callers supply the URL, an optional HTTP
 * method, and separate success and error listeners.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.SearchPlayersList;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

public class SearchPlayersResult extends NLObjRequest<SearchPlayersList> {

    public SearchPlayersResult(String url, Response.Listener<SearchPlayersList> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public SearchPlayersResult(int method, String url, Response.Listener<SearchPlayersList> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * The body is parsed with no empty check. A ParserException is printed and swallowed, so
     * parseData returns null instead of throwing ParseError.
     */
    @Override
    protected SearchPlayersList parseData(String data) throws ParseError {
        SearchPlayersList searchPlayersList = null;
        try {
            searchPlayersList = CommonParser.parse(data, SearchPlayersList.class);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return searchPlayersList;
    }
}

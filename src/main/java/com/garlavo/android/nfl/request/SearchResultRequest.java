/*
 * Request whose body is mapped onto a Result. Callers provide the URL, an optional HTTP method,
 * and separate success and error listeners.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.Result;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

public class SearchResultRequest extends NLObjRequest<Result> {

    public SearchResultRequest(String url, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public SearchResultRequest(int method, String url, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * No empty check comes before parsing. A ParserException is printed and swallowed, so
     * parseData returns null rather than throwing ParseError.
     */
    @Override
    protected Result parseData(String data) throws ParseError {
        Result result = null;
        try {
            result = CommonParser.parse(data, Result.class);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return result;
    }
}

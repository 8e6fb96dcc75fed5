/*
 * Fetches play-by-play data: parseData maps the response text onto a GamePbp through CommonParser.
 * A parser failure is printed and swallowed, so it yields null rather than a ParseError.
 */
package com.garlavo.android.nfl.request;

import android.text.TextUtils;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.GamePbp;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

public class GamePbpRequest extends NLObjRequest<GamePbp> {

    public GamePbpRequest(String url, Response.Listener<GamePbp> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public GamePbpRequest(int method, String url, Response.Listener<GamePbp> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * A null or empty body is never parsed, and a ParserException leaves the result null. In both
     * cases null is returned and no ParseError is thrown.
     */
    @Override
    protected GamePbp parseData(String data) throws ParseError {
        GamePbp gamePbp = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                gamePbp = CommonParser.parse(data, GamePbp.class);
            } catch (ParserException e) {
                e.printStackTrace();
            }
        }
        return gamePbp;
    }
}

/*
 * Fetches a box score: the inherited request machinery hands the response text to parseData, which
 * maps it onto a BoxScore through CommonParser. Parser failures are printed and swallowed, so a
 * bad body gives null rather than a ParseError.
 */
package com.garlavo.android.nfl.request;

import android.text.TextUtils;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.BoxScore;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

public class BoxScoreRequest extends NLObjRequest<BoxScore> {

    public BoxScoreRequest(String url, Response.Listener<BoxScore> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public BoxScoreRequest(int method, String url, Response.Listener<BoxScore> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * A null or empty body skips the parser, because TextUtils.isEmpty covers both, and returns
     * null. A ParserException also ends in null, so neither case reaches the error listener as a
     * ParseError.
     */
    @Override
    protected BoxScore parseData(String data) throws ParseError {
        BoxScore boxScore = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                boxScore = CommonParser.parse(data, BoxScore.class);
            } catch (ParserException e) {
                e.printStackTrace();
            }
        }
        return boxScore;
    }
}

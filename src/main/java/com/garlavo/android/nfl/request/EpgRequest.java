/*
 * Fetches an EPG list and, unlike most sibling requests here, turns a parser failure into a Volley
 * ParseError instead of returning null.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;

public class EpgRequest extends NLObjRequest<EpgList> {
    public EpgRequest(String url, Response.Listener<EpgList> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    protected EpgList parseData(String data) throws ParseError {
        EpgList epgList = null;
        // A null body returns null without parsing, while an empty body still reaches the parser.
        if (null != data) {
            data = data.trim();
            int dataLength = data.length();
            // A body wrapped in a JSON array loses one leading '[' and one trailing ']' before
            // parsing, so '[{...}]' becomes '{...}'. Only one bracket is cut at each end, and each
            // end is checked separately.
            if (data.startsWith("[")) {
                data = data.substring(1, dataLength);
            }
            if (data.endsWith("]")) {
                data = data.substring(0, data.length() - 1);
            }
            try {
                epgList = CommonParser.parse(data, EpgList.class);
            } catch (ParserException e) {
                throw new ParseError(e);
            }
        }
        return epgList;
    }
}

package com.garlavo.common.volley.toolbox;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;

/**
 * A GET request whose body is parsed by {@link CommonParser#parse(String, Class)} into the given
 * class (JSON or XML, as the class declares). A parse failure reaches the error listener as a
 * {@link ParseError}.
 */
public class NLParsableObjRequest<T extends CommonParser.IParsableObject> extends NLObjRequest<T> {

    private final Class<T> clazz;

    public NLParsableObjRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        this.clazz = clazz;
    }

    @Override
    protected T parseData(String data) throws ParseError {
        try {
            return CommonParser.parse(data, clazz);
        } catch (ParserException e) {
            throw new ParseError(e);
        }
    }
}

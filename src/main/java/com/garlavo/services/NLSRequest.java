/*
 * Base for service requests, typed by the response they produce: subclasses supply the method
 * name, whether POST is used, and the parsing of raw content into that response. The base holds
 * parameter and header maps. A static, replaceable factory hands out Parser.ParserConfig objects
 * shared across all requests.
 */
package com.garlavo.services;

import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.exception.ParserException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class NLSRequest<T extends NLSResponse> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Created eagerly so putParam works at once; getRequestParams returns this live map, so a
     * caller's edits change the request. Headers stay null until setHeaders and are kept by
     * reference.
     */
    private Map<String, String> mParams = new HashMap<>();
    private Map<String, String> mHeaders;

    private static NLSParserConfigFactory defaultParserConfigFactory = new DefaultParserConfigFactory();

    public abstract String getMethodName();

    public abstract T parseResponse(String content) throws ParserException;

    public abstract boolean isUsePost();

    public boolean useIdentityProvider() {
        return false;
    }

    /**
     * The service function code a request names itself by; null for requests that have none.
     */
    public String getCode() {
        return null;
    }

    public Map<String, String> getRequestParams() {
        return mParams;
    }

    public void putParam(String key, String value) {
        mParams.put(key, value);
    }

    public void putParams(Map<String, String> params) {
        // A null map is ignored; for duplicate keys the incoming value replaces the existing one.
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public static void setNLSParserConfigFactory(NLSParserConfigFactory factory) {
        // Null is ignored, so newParserConfig always has a factory; the factory is static, so
        // replacing it affects every request.
        if (factory != null) {
            defaultParserConfigFactory = factory;
        }
    }

    public static Parser.ParserConfig newParserConfig() {
        return defaultParserConfigFactory.createParserConfig();
    }

    private static class DefaultParserConfigFactory implements NLSParserConfigFactory {
        @Override
        public Parser.ParserConfig createParserConfig() {
            // Returns a new config on each call, so one caller's changes do not reach another.
            return new Parser.ParserConfig();
        }
    }

    public interface NLSParserConfigFactory {
        Parser.ParserConfig createParserConfig();
    }
}

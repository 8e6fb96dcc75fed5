/*
 * Request with code "70022" on path "/prefupdate/localeupdate" that sends one locale parameter to
 * change the language; the reply body is not read.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSLanguageChangeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来更改语言
 */
public class NLSLanguageChangeRequest extends NLSAbsRequest<NLSLanguageChangeResponse> {

    private String locale;

    public NLSLanguageChangeRequest(String locale) {
        this.locale = locale;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> map = new HashMap<String, String>();
        // The locale is sent as given; a null locale puts a null value in the map, which HashMap
        // allows.
        map.put("locale", locale);
        return map;
    }

    @Override
    public String getCode() {
        return "70022";
    }

    @Override
    public String getMethodName() {
        return "/prefupdate/localeupdate";
    }

    @Override
    public NLSLanguageChangeResponse parseResponse(String inputString) throws ParserException {
        // The input is ignored, so this always returns an empty response and never throws
        // ParserException.
        return new NLSLanguageChangeResponse();
    }

    @Override
    public String toString() {
        return "NLSLanguageChangeRequest{" +
                "locale='" + locale + '\'' +
                '}';
    }
}

/*
 * Base for personalization calls. It fixes the HTTP method to GET and merges an optional token
 * with each subclass's default parameters before handing off to the base request. By default,
 * replies are parsed into whatever class the subclass names.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

public abstract class NLSPersonalizeRequest<
        T extends NLSPersonalizeResponse > extends NLSRequest< T > {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    protected String getToken() {
        return token;
    }

    public abstract Class< T > getResponseClass();

    @Override
    public boolean isUsePost() {
        // Every subclass is sent as GET unless it overrides this.
        return false;
    }

    @Override
    public Map< String, String > getRequestParams() {
        // Puts the token first and then the subclass defaults, on each call, before the base class
        // returns the collected parameters. An empty or null token adds nothing.
        if (!TextUtils.isEmpty(token)) {
            putParam("token", token);
        }
        putParams(getDefaultParams());
        return super.getRequestParams();
    }

    public abstract Map< String, String > getDefaultParams();

    @Override
    public T parseResponse(String inputString) throws ParserException {
        // Relies on getResponseClass; subclasses that return null there must override this method,
        // as the analyze and score requests do.
        return NLSParseUtil.parseData(inputString, getResponseClass());
    }

}

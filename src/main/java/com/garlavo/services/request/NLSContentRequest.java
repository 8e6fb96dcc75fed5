/*
 * Base for content requests that are not posts and that parse every reply with NLSParseUtil into
 * the class each subclass names through getResponseClass. Subclasses therefore do not override
 * parseResponse.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.util.NLSParseUtil;

/**
 * Class content server request.
 */
public abstract class NLSContentRequest<T extends NLSResponse> extends NLSAbsRequest<T> {

    @Override
    public boolean isUsePost() {
        return false;
    }

    @Override
    public T parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, getResponseClass());
    }

    public abstract Class<T> getResponseClass();

}

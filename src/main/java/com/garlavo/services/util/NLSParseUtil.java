package com.garlavo.services.util;

import android.text.TextUtils;

import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSRequest;

/**
 * Turns a service answer (JSON) into its bean. The fields of the bean name the keys it is filled
 * from; the parser is built from NLSRequest.newParserConfig, so a factory set there applies here.
 */
public class NLSParseUtil {

    /**
     * An empty body is refused with a ParserException rather than giving an empty bean.
     */
    public static <T> T parseData(String data, Class<T> clazz) throws ParserException {
        if (TextUtils.isEmpty(data)) {
            throw new ParserException("Service data is EMPTY !!!");
        }
        return new Parser(NLSRequest.newParserConfig()).parseJson(data, clazz);
    }
}

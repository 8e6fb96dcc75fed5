package com.garlavo.common.parser;

import com.garlavo.common.parser.exception.ParserException;

/**
 * Reads feed text into objects of the caller's types.
 */
public interface IParse {

    /**
     * The format follows the class: IJSONObject is read as JSON, IXMLObject as XML.
     */
    <T extends CommonParser.IParsableObject> T parse(String data, Class<T> clazz) throws ParserException;

    <T> T parseJson(String data, Class<T> clazz) throws ParserException;

    <T> T parseXML(String data, Class<T> clazz) throws ParserException;
}

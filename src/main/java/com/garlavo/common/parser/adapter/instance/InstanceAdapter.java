package com.garlavo.common.parser.adapter.instance;

import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.Type;

/**
 * Creates the instance a value of the given type is parsed into; null when it cannot.
 */
public interface InstanceAdapter<T> {

    boolean match(Type type);

    T newInstance(Type type, String data) throws ParserException;
}

package com.garlavo.common.parser.strategy;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * What the adapters ask of their parser: whether to skip a field, a new instance of a type, and
 * the adapter of a type.
 */
public interface ParserStrategy {

    boolean skip(Field field);

    Object getInstance(Type type, String key) throws ParserException;

    TypeAdapter getTypeAdapter(Type type) throws ParserException;
}

package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.Type;

/**
 * Gives the adapter of a type, or null when the type is not its own.
 */
public interface TypeAdapterFactory {

    TypeAdapter create(Type type) throws ParserException;
}

package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.ArrayAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public class ArrayAdapterFactory extends BaseAdapterFactory {

    public ArrayAdapterFactory(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    /**
     * Matches any array type, of primitives or objects, and builds a new ArrayAdapter on each
     * call. Null and non-array types yield null.
     */
    @Override
    public TypeAdapter create(Type targetType) throws ParserException {

        if (targetType != null) {

            if ((targetType instanceof Class && ((Class<?>) targetType).isArray()) || targetType instanceof GenericArrayType) {// array of object or primitive type

                return new ArrayAdapter(getParserStrategy());
            }

        }

        return null;

    }
}

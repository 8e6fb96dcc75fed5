/*
 * Hands out a new ReflectiveTypeAdapter for every Class that is not an array. It returns null for
 * arrays, for null, and for non-Class types such as parameterized types.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.ReflectiveTypeAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.Type;

    public class ReflectiveAdapterFactory extends BaseAdapterFactory {

    public ReflectiveAdapterFactory(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    public TypeAdapter create(Type targetType) throws ParserException {
        if (targetType != null && targetType instanceof Class) {

            Class<?> objectClass = (Class<?>) targetType;

            // Only arrays are excluded, so primitives, boxed types, String and enums also pass and
            // receive a reflective adapter.
            if (!objectClass.isArray()) {
                return new ReflectiveTypeAdapter(getParserStrategy());
            }
        }

        return null;

    }
}

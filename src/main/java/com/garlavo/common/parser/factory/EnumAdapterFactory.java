/*
 * Supplies a new EnumAdapter for any Class assignable to Enum, and null for every other type,
 * including null and parameterized types.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.EnumAdapter;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.Type;

public class EnumAdapterFactory extends BaseAdapterFactory {

    public EnumAdapterFactory(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    public TypeAdapter create(Type typeOfParameterizedType) {
        // The cast runs only after the instanceof test passes, so a non-Class type cannot throw
        // here.
        if (typeOfParameterizedType != null && typeOfParameterizedType instanceof Class && Enum.class.isAssignableFrom((Class<?>) typeOfParameterizedType)) {
            return new EnumAdapter(getParserStrategy());
        }
        return null;
    }
}

package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.SetAdapter;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

public class SetAdapterFactory extends BaseAdapterFactory {

    public SetAdapterFactory(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    /**
     * Matches Set and its subtypes, parameterized or raw, and builds a new SetAdapter per call, so
     * that no Set falls through to the reflective factory. Other types yield null.
     */
    @Override
    public TypeAdapter create(Type targetType) {
        Type rawType = targetType instanceof ParameterizedType ? ((ParameterizedType) targetType).getRawType() : targetType;
        if (rawType instanceof Class && Set.class.isAssignableFrom((Class<?>) rawType)) {
            return new SetAdapter(getParserStrategy());
        }
        return null;
    }
}

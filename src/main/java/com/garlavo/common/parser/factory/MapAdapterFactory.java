package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.MapAdapter;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class MapAdapterFactory extends BaseAdapterFactory {

    public MapAdapterFactory(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    /**
     * Matches Map and its subtypes, parameterized or raw, and builds a new MapAdapter per call, so
     * that no Map falls through to the reflective factory. Other types yield null.
     */
    @Override
    public TypeAdapter create(Type targetType) {
        Type rawType = targetType instanceof ParameterizedType ? ((ParameterizedType) targetType).getRawType() : targetType;
        if (rawType instanceof Class && Map.class.isAssignableFrom((Class<?>) rawType)) {
            return new MapAdapter(getParserStrategy());
        }
        return null;
    }
}

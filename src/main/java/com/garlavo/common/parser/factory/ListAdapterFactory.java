package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.ListAdapter;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListAdapterFactory extends BaseAdapterFactory {

    public ListAdapterFactory(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    /**
     * Matches List and its subtypes, parameterized or raw, and builds a new ListAdapter per call, so
     * that no List falls through to the reflective factory. Other types yield null.
     */
    @Override
    public TypeAdapter create(Type targetType) {
        Type rawType = targetType instanceof ParameterizedType ? ((ParameterizedType) targetType).getRawType() : targetType;
        if (rawType instanceof Class && List.class.isAssignableFrom((Class<?>) rawType)) {
            return new ListAdapter(getParserStrategy());
        }
        return null;
    }
}

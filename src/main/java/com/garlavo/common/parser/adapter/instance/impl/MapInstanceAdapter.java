/*
 * Creates an empty map for a parameterized map type, choosing the implementation from the raw
 * type. A LinkedHashMap raw type gives a LinkedHashMap, and Map or HashMap gives a HashMap. Null,
 * a bare Class without type arguments, or any other raw type such as TreeMap gives null.
 */
package com.garlavo.common.parser.adapter.instance.impl;

import com.garlavo.common.parser.adapter.instance.InstanceAdapter;
import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapInstanceAdapter implements InstanceAdapter<Map> {
    /**
     * Accepts every type, so this adapter turns a type away only by returning null from
     * newInstance.
     */
    @Override
    public boolean match(Type type) {
        return true;
    }

    @Override
    public Map newInstance(Type type, String data) throws ParserException {
        if (type != null && (type instanceof ParameterizedType)) {
            Type rawType = ((ParameterizedType)type).getRawType();
            if (LinkedHashMap.class == rawType) {
                return new LinkedHashMap();
            } else if (Map.class == rawType || HashMap.class == rawType) {
                return new HashMap();
            }
        }
        return null;
    }
}

/*
 * Creates an empty set for a parameterized set type, choosing the implementation from the raw
 * type. A LinkedHashSet raw type gives a LinkedHashSet, and Set or HashSet gives a HashSet. Null,
 * a bare Class without type arguments, or any other raw type such as TreeSet gives null.
 */
package com.garlavo.common.parser.adapter.instance.impl;

import com.garlavo.common.parser.adapter.instance.InstanceAdapter;
import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class SetInstanceAdapter implements InstanceAdapter<Set<?>> {
    /**
     * Accepts every type, so this adapter turns a type away only by returning null from
     * newInstance.
     */
    @Override
    public boolean match(Type type) {
        return true;
    }

    @Override
    public Set<?> newInstance(Type type, String data) throws ParserException {
        if (type != null && (type instanceof ParameterizedType)) {
            Type rawType = ((ParameterizedType)type).getRawType();
            if (LinkedHashSet.class == rawType) {
                return new LinkedHashSet();
            } else if (Set.class == rawType || HashSet.class == rawType) {
                return new HashSet();
            }
        }
        return null;
    }
}

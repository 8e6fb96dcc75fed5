/*
 * Creates an empty list for a parameterized list type, choosing the implementation from the raw
 * type. A LinkedList raw type gives a LinkedList, and List or ArrayList gives an ArrayList. Null,
 * a bare Class without type arguments, or any other raw type such as Vector gives null.
 */
package com.garlavo.common.parser.adapter.instance.impl;

import com.garlavo.common.parser.adapter.instance.InstanceAdapter;
import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListInstanceAdapter implements InstanceAdapter<List<?>> {
    /**
     * Accepts every type, so this adapter turns a type away only by returning null from
     * newInstance.
     */
    @Override
    public boolean match(Type type) {
        return true;
    }

    @Override
    public List<?> newInstance(Type type, String data) throws ParserException {
        if (type != null && (type instanceof ParameterizedType)) {
            Type rawType = ((ParameterizedType)type).getRawType();
            if (LinkedList.class == rawType) {
                return new LinkedList();
            } else if (List.class == rawType || ArrayList.class == rawType) {
                return new ArrayList();
            }
        }
        return null;
    }
}

/*
 * Builds an instance of a plain concrete class by calling its no-argument constructor through
 * reflection. Types it cannot handle produce null, and a failed constructor call is wrapped in a
 * ParserException.
 */
package com.garlavo.common.parser.adapter.instance.impl;

import com.garlavo.common.parser.adapter.instance.InstanceAdapter;
import com.garlavo.common.parser.exception.ParserException;

import java.lang.reflect.Type;

public class ReflectiveInstanceAdapter implements InstanceAdapter<Object> {
    /**
     * Accepts every type. Types that newInstance cannot build are handled by returning null rather
     * than by being rejected here.
     */
    @Override
    public boolean match(Type type) {
        return true;
    }

    @Override
    public Object newInstance(Type type, String data) throws ParserException {
        Object object = null;
        // Only a raw Class is handled, so a ParameterizedType such as List<String> returns null
        // here.
        if (type == null || !(type instanceof Class)){
            return null;
        }
        // Primitives fail isAssignableFrom, and arrays, enums, interfaces and annotations are
        // excluded as well. For example int.class or Runnable.class skip the block and yield null.
        if (Object.class.isAssignableFrom((Class<?>)type) && !((Class<?>)type).isArray() && !((Class<?>)type).isEnum() && !((Class<?>)type).isInterface() && !((Class<?>)type).isAnnotation()){
            try {
                // Needs an accessible no-argument constructor. An abstract class raises
                // InstantiationException, which becomes a ParserException below.
                object = ((Class<?>)type).newInstance();
            } catch (InstantiationException e) {
                throw new ParserException("there are some errors occurred, while creating the instance of type \"" + type + "\", maybe you should add a InstanceCreator for this type.", e);
            } catch (IllegalAccessException e) {
                throw new ParserException("there are some errors occurred, while creating the instance of type \"" + type + "\", maybe you should add a InstanceCreator for this type.", e);
            }
        }
        return object;
    }
}

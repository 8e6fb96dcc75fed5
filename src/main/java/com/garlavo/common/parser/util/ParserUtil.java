/*
 * Static helpers that pull element types out of reflective Type values, such as a field's generic
 * type, for arrays, Sets, Lists and Maps. Each returns null when the type does not have the
 * expected shape. The array helper reduces generic component types to a raw Class through erase,
 * while the collection helpers return the type argument as it stands.
 */
package com.garlavo.common.parser.util;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParserUtil {

    /**
     * Not instantiable; every member is static.
     */
    private ParserUtil() {
    }

    /**
     * Handles both a plain array class such as String[] and a generic array such as List<String>[]
     * or T[]; for List<String>[] the result is List.class after erasure. Anything else gives null.
     */
    public static Class<?> getArrayComponentType(Type fieldType) {
        Class<?> componentType = null;
        if (fieldType != null) {
            if (fieldType instanceof Class && ((Class<?>) fieldType).isArray()) {
                componentType = ((Class<?>) fieldType).getComponentType();
            } else if (fieldType instanceof GenericArrayType) {
                componentType = erase(((GenericArrayType) fieldType).getGenericComponentType());
            }
        }
        return componentType;
    }

    /**
     * Maps a Type to its raw class. Parameterized types become their raw type, type variables
     * become the erasure of their first bound (Object when there is none), and generic arrays
     * become the array class of the erased component, so List<String>[] gives List[].class.
     * Wildcards give null.
     */
    private static Class<?> erase(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return erase(((ParameterizedType) type).getRawType());
        } else if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return bounds.length > 0 ? erase(bounds[0]) : Object.class;
        } else if (type instanceof GenericArrayType) {
            Class<?> component = erase(((GenericArrayType) type).getGenericComponentType());
            return component == null ? null : Array.newInstance(component, 0).getClass();
        }
        return null;
    }

    public static Type getSetComponentType(Type fieldType) {
        Type genericTypeReturned = null;
        // Only parameterized types are inspected; a raw Class such as Set itself gives null
        // because no type argument is available.
        if (fieldType != null && fieldType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) fieldType;
            Type rawType = parameterizedType.getRawType();
            Class<?> rawClass = rawType == null || !(rawType instanceof Class) ? null : (Class<?>) rawType;
            // isAssignableFrom accepts Set and its subtypes, so HashSet<Integer> yields Integer; a
            // wildcard or type variable argument is returned as it stands.
            if (Set.class.isAssignableFrom(rawClass)) {
                Type[] types = parameterizedType.getActualTypeArguments();
                if (types != null && types.length > 0) {
                    genericTypeReturned = parameterizedType.getActualTypeArguments()[0];
                }
            }
        }
        return genericTypeReturned;
    }

    public static Type getListComponentType(Type fieldType) {
        Type genericTypeReturned = null;
        if (fieldType != null && fieldType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) fieldType;
            Type rawType = parameterizedType.getRawType();
            Class<?> rawClass = rawType == null || !(rawType instanceof Class) ? null : (Class<?>) rawType;
            // Same lookup for List and its subtypes: List<Map<String, Integer>> yields the whole
            // Map<String, Integer> type, not a raw class.
            if (List.class.isAssignableFrom(rawClass)) {
                Type[] types = parameterizedType.getActualTypeArguments();
                if (types != null && types.length > 0) {
                    genericTypeReturned = parameterizedType.getActualTypeArguments()[0];
                }
            }
        }
        return genericTypeReturned;
    }

    public static Type getMapKeyType(Type fieldType) {
        Type genericTypeReturned = null;
        if (fieldType != null && fieldType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) fieldType;
            Type rawType = parameterizedType.getRawType();
            Class<?> rawClass = rawType == null || !(rawType instanceof Class) ? null : (Class<?>) rawType;
            // Accepts Map or any subtype; for Map<String, List<Integer>> the key type is String.
            if (Map.class.isAssignableFrom(rawClass)) {
                Type[] types = parameterizedType.getActualTypeArguments();
                if (types != null && types.length >= 1) {
                    genericTypeReturned = parameterizedType.getActualTypeArguments()[0];
                }
            }
        }
        return genericTypeReturned;
    }

    public static Type getMapValueType(Type fieldType) {
        Type genericTypeReturned = null;
        if (fieldType != null && fieldType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) fieldType;
            Type rawType = parameterizedType.getRawType();
            Class<?> rawClass = rawType == null || !(rawType instanceof Class) ? null : (Class<?>) rawType;
            if (Map.class.isAssignableFrom(rawClass)) {
                Type[] types = parameterizedType.getActualTypeArguments();
                // Needs at least two type arguments; for Map<String, List<Integer>> the value type
                // is the parameterized List<Integer>.
                if (types != null && types.length >= 2) {
                    genericTypeReturned = parameterizedType.getActualTypeArguments()[1];
                }
            }
        }
        return genericTypeReturned;
    }

}

/*
 * Defines the read-only tree that configuration and menu data is read through. Each node reports
 * its kind through type() and is(int), and offers typed accessors for primitives, index access and
 * iteration for arrays, and key access, lookup and iteration for dictionaries. Shared constants
 * give an undefined node and empty iterables, so callers need not handle null. The accessor
 * overloads take a resolver, a default, or both.
 */
package com.garlavo.engine.application.collection;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

/**
 * Read-only view of one configuration or menu value: a primitive (type 1), an array (type 2), a
 * dictionary (type 4) or undefined (type 8). Missing elements and keys read as {@link #UNDEFINED},
 * never null.
 */
public interface NLData extends Serializable {

    /**
     * One shared undefined node serves every missing element or key; Assistant.avoidNull maps null
     * to it.
     */
    NLData UNDEFINED = new NLUndefined();

    /**
     * Shared empty iterables of the matching element types for nodes without elements, keys,
     * values or entries; the Collections empties behind them cannot be modified.
     */
    Iterable<NLData> EMPTY_ARRAY = Collections.<NLData>emptyList();

    Iterable<String> EMPTY_KEYS = Collections.<String>emptySet();

    Iterable<NLData> EMPTY_VALUES = Collections.<NLData>emptyList();

    Iterable<Map.Entry<String, NLData>> EMPTY_ENTRIES = Collections.<Map.Entry<String, NLData>>emptySet();

    /**
     * Visits the elements of an array; returning false stops the walk.
     */
    interface NLArrayIterator {
        boolean on(int index, NLData data);
    }

    /**
     * Visits the entries of a dictionary; returning false stops the walk.
     */
    interface NLDictionaryIterator {
        boolean on(String key, NLData data);
    }

    /**
     * Holds static helpers only; the private constructor keeps it from being instantiated.
     */
    final class Assistant {

        private Assistant() {
        }

        public static NLData avoidNull(NLData data) {
            return (data != null) ? data : UNDEFINED;
        }
    }

    /**
     * Returns one of the kind codes 1, 2, 4 or 8 named in the interface comment.
     */
    int type();

    boolean is(int type);

    boolean isUndefined();

    String getId();

    /**
     * The path string is tokenized, and NLDataTokenizer.NLSyntaxException is thrown when the
     * expression cannot be read.
     */
    NLData path(String path) throws NLDataTokenizer.NLSyntaxException;

    NLData select(String key, Object value);

    NLData select(String key, Object value, boolean indeterminate);

    // Primitive

    Object get();

    boolean booleanValue();

    boolean booleanValue(boolean def);

    boolean booleanValue(NLDataResolver resolver);

    boolean booleanValue(NLDataResolver resolver, boolean def);

    byte byteValue();

    byte byteValue(byte def);

    byte byteValue(NLDataResolver resolver);

    byte byteValue(NLDataResolver resolver, byte def);

    short shortValue();

    short shortValue(short def);

    short shortValue(NLDataResolver resolver);

    short shortValue(NLDataResolver resolver, short def);

    int intValue();

    int intValue(int def);

    int intValue(NLDataResolver resolver);

    int intValue(NLDataResolver resolver, int def);

    long longValue();

    long longValue(long def);

    long longValue(NLDataResolver resolver);

    long longValue(NLDataResolver resolver, long def);

    float floatValue();

    float floatValue(float def);

    float floatValue(NLDataResolver resolver);

    float floatValue(NLDataResolver resolver, float def);

    double doubleValue();

    double doubleValue(double def);

    double doubleValue(NLDataResolver resolver);

    double doubleValue(NLDataResolver resolver, double def);

    String stringValue();

    String stringValue(String def);

    String stringValue(NLDataResolver resolver);

    String stringValue(NLDataResolver resolver, String def);

    // Array

    NLData get(int index);

    int length();

    Iterable<NLData> array();

    void each(NLArrayIterator visitor);

    // Dictionary

    NLData get(String key);

    boolean contains(String key);

    boolean contains(String key, Object value);

    boolean contains(String key, Object value, boolean indeterminate);

    Iterable<String> keys();

    Iterable<NLData> values();

    Iterable<Map.Entry<String, NLData>> entries();

    void each(NLDictionaryIterator visitor);
}

/*
 * Builds one factory per supported target kind when constructed and hands them out through
 * accessors. Each accessor returns the field set in the constructor, so repeated calls give the
 * same factory. Scalar types, String and Date get a factory from createFactory wrapping one
 * adapter made here, so every match returns that same adapter object. Enums, lists, sets, maps and
 * arrays get their own factory classes. Every factory and adapter receives the same
 * ParserStrategy, while the date pattern and zone id reach only the date adapter.
 */
package com.garlavo.common.parser.factory;

import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.adapter.parser.impl.DateAdapter;
import com.garlavo.common.parser.adapter.parser.impl.StringAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.BooleanAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.ByteAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.CharacterAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.DoubleAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.FloatAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.IntegerAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.LongAdapter;
import com.garlavo.common.parser.adapter.parser.impl.primitivetype.ShortAdapter;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.Type;
import java.util.Date;

public class AdapterFactoryHelper {

    private final TypeAdapterFactory byteFactory;
    private final TypeAdapterFactory shortFactory;
    private final TypeAdapterFactory integerFactory;
    private final TypeAdapterFactory longFactory;
    private final TypeAdapterFactory floatFactory;
    private final TypeAdapterFactory doubleFactory;
    private final TypeAdapterFactory booleanFactory;
    private final TypeAdapterFactory characterFactory;
    private final TypeAdapterFactory stringFactory;
    private final TypeAdapterFactory dateFactory;
    private final TypeAdapterFactory enumFactory;
    private final TypeAdapterFactory listFactory;
    private final TypeAdapterFactory setFactory;
    private final TypeAdapterFactory mapFactory;
    private final TypeAdapterFactory arrayFactory;

    /**
     * All fields are final and set here, so nothing is built lazily and the helper is complete
     * before any accessor runs.
     */
    public AdapterFactoryHelper(ParserStrategy parserStrategy, String datePattern, String timeZoneId) {
        // Boxed and primitive forms share one factory, so a request for either Byte.class or
        // byte.class returns this single ByteAdapter.
        byteFactory = createFactory(new ByteAdapter(parserStrategy), Byte.class, byte.class);
        shortFactory = createFactory(new ShortAdapter(parserStrategy), Short.class, short.class);
        integerFactory = createFactory(new IntegerAdapter(parserStrategy), Integer.class, int.class);
        longFactory = createFactory(new LongAdapter(parserStrategy), Long.class, long.class);
        floatFactory = createFactory(new FloatAdapter(parserStrategy), Float.class, float.class);
        doubleFactory = createFactory(new DoubleAdapter(parserStrategy), Double.class, double.class);
        booleanFactory = createFactory(new BooleanAdapter(parserStrategy), Boolean.class, boolean.class);
        characterFactory = createFactory(new CharacterAdapter(parserStrategy), Character.class, char.class);
        stringFactory = createFactory(new StringAdapter(parserStrategy), String.class);
        // The date pattern and zone id are fixed for the life of this helper; other date settings
        // need another AdapterFactoryHelper.
        dateFactory = createFactory(new DateAdapter(parserStrategy, datePattern, timeZoneId), Date.class);
        // The enum and array factories create a new adapter on each matching call, unlike the
        // shared adapters above.
        enumFactory = new EnumAdapterFactory(parserStrategy);
        listFactory = new ListAdapterFactory(parserStrategy);
        setFactory = new SetAdapterFactory(parserStrategy);
        mapFactory = new MapAdapterFactory(parserStrategy);
        arrayFactory = new ArrayAdapterFactory(parserStrategy);
    }

    /**
     * Returns a factory whose create gives back the given adapter when the requested type is
     * identical (==) to one of match, and null for null or any other type. Because matching is by
     * identity, a subclass or ParameterizedType never matches. With match Integer.class and
     * int.class, create(int.class) returns the adapter and create(Long.class) returns null. An
     * empty match array yields a factory that always returns null.
     */
    public static TypeAdapterFactory createFactory(final TypeAdapter adapter, final Type... match) {
        return new TypeAdapterFactory() {
            @Override
            public TypeAdapter create(Type type) {
                TypeAdapter result = null;
                if (type != null) {
                    for (Type t : match) {
                        if (type == t) {
                            result = adapter;
                            break;
                        }
                    }
                }
                return result;
            }
        };
    }

    public TypeAdapterFactory factoryByte() {
        return byteFactory;
    }

    public TypeAdapterFactory factoryShort() {
        return shortFactory;
    }

    public TypeAdapterFactory factoryInteger() {
        return integerFactory;
    }

    public TypeAdapterFactory factoryLong() {
        return longFactory;
    }

    public TypeAdapterFactory factoryFloat() {
        return floatFactory;
    }

    public TypeAdapterFactory factoryDouble() {
        return doubleFactory;
    }

    public TypeAdapterFactory factoryBoolean() {
        return booleanFactory;
    }

    public TypeAdapterFactory factoryCharacter() {
        return characterFactory;
    }

    public TypeAdapterFactory factoryString() {
        return stringFactory;
    }

    public TypeAdapterFactory factoryDate() {
        return dateFactory;
    }

    public TypeAdapterFactory factoryEnum() {
        return enumFactory;
    }

    public TypeAdapterFactory factoryList() {
        return listFactory;
    }

    public TypeAdapterFactory factorySet() {
        return setFactory;
    }

    public TypeAdapterFactory factoryMap() {
        return mapFactory;
    }

    public TypeAdapterFactory factoryArray() {
        return arrayFactory;
    }
}

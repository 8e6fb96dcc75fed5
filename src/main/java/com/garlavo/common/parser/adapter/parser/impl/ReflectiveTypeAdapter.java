/*
 * Builds a plain object from a reader. It creates the instance through the strategy, then walks
 * every declared field of the class and its superclasses below Object. Each field is filled with
 * the adapter found for its generic type. Fields without an adapter or that fail to parse are
 * logged and left at their current value.
 */
package com.garlavo.common.parser.adapter.parser.impl;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseTypeAdapter;
import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.Reader;
import com.garlavo.common.parser.strategy.ParserStrategy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReflectiveTypeAdapter extends BaseTypeAdapter<Object> {
    public ReflectiveTypeAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Object parse(Reader reader, Node node, String key) throws ParserException {
        // A non-null key descends into that child. A null key parses the current reader as the
        // object itself.
        if (key != null){
            reader = reader.getReader(key);
        }
        if (reader != null){
            // The reader's own string value is passed as instance data.
            Object object = getInstance(node.type(), reader.getString(null));
            // If no instance could be created, no fields are read and null is returned.
            Field[] fields = object == null ? null : getAllFields(object.getClass());
            if (fields != null){
                for (Field field:fields){
                    // Access is opened before skip is asked, so skipped fields are also made
                    // accessible.
                    field.setAccessible(true);
                    if (skip(field)) continue;
                    TypeAdapter typeAdapter = getTypeAdapter(field.getGenericType());
                    if (typeAdapter == null){
                        Parser.getLogger().warn("An error occurs during parsing the field \"" + field.getName() + "\", can not find the type adapter of this field.");
                        continue;
                    }
                    try {
                        // The Node is built from the Field, so the field adapter resolves its own
                        // key and annotations from the field. It reads from this object's reader.
                        Node fieldNode = new Node(field);
                        Object value = typeAdapter.parse(reader, fieldNode);
                        setValue(object, field, value);
                    } catch (ParserException e) {
                        Parser.getLogger().warn("Failed to parse data for the parameter {}. exception: {}", field.getName() , e);
                    }
                }
            }
            return object;
        }
        return null;
    }

    protected void setValue(Object object, Field field, Object value){
        // Null values are never written, so a field keeps its initializer value when its data is
        // absent.
        if (object != null && field != null && value != null){
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects fields from the given class first and then from each superclass in turn, stopping
     * before Object. A subclass field that shadows a parent field appears once for each class.
     */
    public Field[] getAllFields(Class<?> klass){
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> k = klass;k != null && k != Object.class;k = k.getSuperclass()){
            Field[] fs = k.getDeclaredFields();
            if (fs != null){
                fields.addAll(Arrays.asList(fs));
            }
        }
        return fields.toArray(new Field[fields.size()]);
    }
}

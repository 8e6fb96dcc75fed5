/*
 * Parses a Java array by reading a list of child readers under the key. It creates an array of the
 * component class with one slot per reader and fills each slot with the component type's adapter.
 */
package com.garlavo.common.parser.adapter.parser.impl;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.adapter.parser.BaseTypeAdapter;
import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.Reader;
import com.garlavo.common.parser.strategy.ParserStrategy;
import com.garlavo.common.parser.util.ParserUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.List;

public class ArrayAdapter extends BaseTypeAdapter<Object> {
    public ArrayAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Object parse(Reader reader, Node node, String key) throws ParserException {
        Object object = null;
        Type type = node.type();
        // The component class drives both the adapter lookup and Array.newInstance. No adapter for
        // it means the result is null.
        Class<?> klass = ParserUtil.getArrayComponentType(type);
        TypeAdapter typeAdapter = getTypeAdapter(klass);
        if (typeAdapter != null){
            // If there are no readers under the key, null is returned rather than an empty array.
            List<Reader> readerList = reader.getReaders(key);
            if (readerList != null){
                // The length is fixed to the reader count, so element i always comes from reader
                // i.
                object = Array.newInstance(klass, readerList.size());
                if (object == null){
                    throw new ParserException("there are some errors occurred, while creating the instance of node \"" + node + "\", create instance error.");
                }
                for (int i = 0;i < readerList.size(); i ++){
                    try {
                        // Each element gets a fresh Node of the component class that carries over
                        // the parent's transmittable annotations.
                        Object item = typeAdapter.parse(readerList.get(i), new Node(klass, node.getTransmittableAnnotations()));
                        // A null or failed element leaves its slot at the array default. For
                        // example, with three readers where the second fails, an Object array
                        // holds [a, null, c] and an int array holds [a, 0, c].
                        if (item != null){
                            Array.set(object, i, item);
                        }
                    } catch (ParserException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e){
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }
}

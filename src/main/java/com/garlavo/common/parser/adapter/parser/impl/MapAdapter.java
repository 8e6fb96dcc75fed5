/*
 * Parses a map with String keys from a key-to-reader map. Each entry's value is parsed with the
 * adapter of the map's value type, and the map itself is created through the strategy.
 */
package com.garlavo.common.parser.adapter.parser.impl;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.adapter.parser.BaseTypeAdapter;
import com.garlavo.common.parser.adapter.parser.TypeAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.Reader;
import com.garlavo.common.parser.strategy.ParserStrategy;
import com.garlavo.common.parser.util.ParserUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class MapAdapter extends BaseTypeAdapter<Map<String, ?>> {
    public MapAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Map<String, ?> parse(Reader reader, Node node, String key) throws ParserException {
        Map<String, ?> map = null;
        Type keyType = ParserUtil.getMapKeyType(node.type());
        // Only String keys are supported. Any other key type, such as Integer in Map<Integer, X>,
        // returns null.
        if (String.class == keyType){
            Type valueType = ParserUtil.getMapValueType(node.type());
            TypeAdapter typeAdapter = getTypeAdapter(valueType);
            if (typeAdapter != null){
                Map<String, Reader> stringReaderMap = reader.getReadersMap(key);
                if (stringReaderMap != null){
                    // The node's generic type decides the implementation, such as LinkedHashMap or
                    // HashMap.
                    map = (Map<String, Object>) newInstance(node.type(), null);
                    if (map != null){
                        for (String k:stringReaderMap.keySet()){
                            try {
                                // Each value gets a fresh Node of the value type that carries the
                                // parent's transmittable annotations.
                                Object item = typeAdapter.parse(stringReaderMap.get(k), new Node(valueType, node.getTransmittableAnnotations()));
                                ((Map<String, Object>) map).put(k, item);
                            } catch (ParserException e) {
                                // A failed entry is left out of the map, while a null value is
                                // still stored under its key.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return map;
    }
}

/*
 * Parses a list from the child readers under a key. The collection is created through the
 * strategy, and each element is parsed with the adapter of the list's component type.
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
import java.util.List;

public class ListAdapter extends BaseTypeAdapter<List<Object>> {
    public ListAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected List<Object> parse(Reader reader, Node node, String key) throws ParserException {
        // The component type is taken from the node's generic type, for example String for
        // List<String>.
        return parse(reader, node, key, ParserUtil.getListComponentType(node.type()));
    }

    /**
     * Public so callers can supply the component type directly. Returns null when there is no
     * component adapter, no readers, or no list instance.
     */
    public List<Object> parse(Reader reader, Node node, String key, Type componentType) throws ParserException{
        List<Object> list = null;
        TypeAdapter typeAdapter = getTypeAdapter(componentType);
        if (typeAdapter != null){
            List<Reader> readerList = reader.getReaders(key);
            if (readerList != null){
                // The node's full generic type goes to the strategy, so the raw type decides the
                // implementation, such as LinkedList or ArrayList.
                list = (List<Object>)newInstance(node.type(), null);
                if (list != null){
                    for(int i = 0;i < readerList.size(); i++){
                        try {
                            Object item = typeAdapter.parse(readerList.get(i), new Node(componentType, node.getTransmittableAnnotations()));
                            // Null items are added as-is. An element that throws is skipped, so
                            // three readers with the second failing give a two-item list.
                            list.add(item);
                        } catch (ParserException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return list;
    }
}

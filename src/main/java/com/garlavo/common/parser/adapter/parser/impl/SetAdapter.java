/*
 * Parses a set from the child readers under a key. The set is created through the strategy, and
 * each element is parsed with the adapter of the set's component type.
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
import java.util.Set;

public class SetAdapter extends BaseTypeAdapter<Set<Object>> {
    public SetAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Set<Object> parse(Reader reader, Node node, String key) throws ParserException {
        Set<Object> set = null;
        Type type = ParserUtil.getSetComponentType(node.type());
        TypeAdapter typeAdapter = getTypeAdapter(type);
        if (typeAdapter != null){
            List<Reader> readerList = reader.getReaders(key);
            if (readerList != null){
                // The node's generic type decides the implementation, such as LinkedHashSet or
                // HashSet.
                set = (Set<Object>)newInstance(node.type(), null);
                if (set != null){
                    for (int i = 0; i < readerList.size(); i++){
                        try {
                            Object item = typeAdapter.parse(readerList.get(i), new Node(type, node.getTransmittableAnnotations()));
                            // Equal items collapse, so readers giving "a", "a", "b" yield two
                            // elements. An element that throws is skipped.
                            set.add(item);
                        } catch (ParserException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return set;
    }
}

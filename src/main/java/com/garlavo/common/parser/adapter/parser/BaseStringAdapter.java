/*
 * Reads one string value for a node and passes it to a subclass that converts it. Missing values
 * yield null before the subclass is ever called.
 */
package com.garlavo.common.parser.adapter.parser;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reader.Reader;
import com.garlavo.common.parser.reflect.ElementValue;
import com.garlavo.common.parser.strategy.ParserStrategy;

public abstract class BaseStringAdapter<T> extends BaseTypeAdapter<T> {
    public BaseStringAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected final T parse(Reader reader, Node node, String key) throws ParserException {
        ElementValue elementValue = node.getAnnotation(ElementValue.class);
        // With @ElementValue the reader is queried with a null key instead of the node key.
        // Without it, the resolved key is used.
        String data = reader.getString(elementValue == null ? key : null);
        // A null string short-circuits to null, so subclass parse(String, Node) never receives
        // null data.
        return data == null ? null : parse(data, node);
    }

    protected abstract T parse(String data, Node node) throws ParserException;
}

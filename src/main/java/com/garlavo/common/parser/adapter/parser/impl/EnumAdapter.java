/*
 * Turns a string into an enum constant by handing the enum type and the raw string to the
 * strategy's instance creation and casting the result to Enum.
 */
package com.garlavo.common.parser.adapter.parser.impl;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class EnumAdapter extends BaseStringAdapter<Enum<?>> {
    public EnumAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Enum<?> parse(String data, Node node) throws ParserException {
        return (Enum)newInstance(node.type(), data);
    }
}

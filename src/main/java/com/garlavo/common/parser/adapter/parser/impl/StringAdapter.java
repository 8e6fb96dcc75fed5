/*
 * Returns the read string unchanged. Null data never reaches parse because the base class already
 * returns null for it.
 */
package com.garlavo.common.parser.adapter.parser.impl;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class StringAdapter extends BaseStringAdapter<String> {
    public StringAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected String parse(String data, Node node) throws ParserException {
        return data;
    }
}

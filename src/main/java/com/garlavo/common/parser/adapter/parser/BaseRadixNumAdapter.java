/*
 * Base for numeric string adapters. It picks a radix from the node's @Format annotation and hands
 * the string and radix to a subclass.
 */
package com.garlavo.common.parser.adapter.parser;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reflect.Format;
import com.garlavo.common.parser.strategy.ParserStrategy;

public abstract class BaseRadixNumAdapter<T> extends BaseStringAdapter<T> {
    public BaseRadixNumAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected final T parse(String data, Node node) throws ParserException{
        Format numberFormat = node.getAnnotation(Format.class);
        // Defaults to 10. A radix of zero or below in @Format is ignored, so only a positive value
        // overrides it.
        int radix = 10;
        if (numberFormat != null && numberFormat.radix() > 0){
            radix = numberFormat.radix();
        }
        return parse(data, node, radix);
    }

    protected abstract T parse(String data, Node node, int radix) throws ParserException;

    /**
     * Strips a "0x" or "0X" prefix only when the radix is 16. For example "0x1F" at radix 16
     * becomes "1F", while "0x1F" at radix 10 is returned unchanged.
     */
    protected String splitPrefix(String data, int radix){
        if (data == null) return null;
        if (radix == 16 && (data.startsWith("0x") || data.startsWith("0X"))){
            return data.substring(2);
        }
        return data;
    }
}

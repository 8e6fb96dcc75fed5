/*
 * Turns the text of one feed value into a Boolean through the parse(String, Node) hook of
 * BaseStringAdapter, passing the parser strategy on to the base class.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class BooleanAdapter extends BaseStringAdapter<Boolean> {

    public BooleanAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    /**
     * "true"/"false" in any case, or "1"/"0". Other text is logged and yields null rather than an
     * exception.
     */
    @Override
    protected Boolean parse(String stringValue, Node currentNode) throws ParserException {
        // Surrounding whitespace is dropped first, so " True " reads as TRUE, while the warning
        // below logs the untrimmed text; "yes" or "2" are logged and give null.
        String value = stringValue.trim();
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return Boolean.FALSE;
        }
        Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\".",
                stringValue, Boolean.class.getSimpleName(), currentNode);
        return null;
    }

}

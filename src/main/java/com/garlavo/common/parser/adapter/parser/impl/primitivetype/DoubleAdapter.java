/*
 * Parses text as a Double with Double.parseDouble. Malformed input is logged as a warning naming
 * the type and node, and null is returned rather than an exception.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class DoubleAdapter extends BaseStringAdapter<Double> {

    public DoubleAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Double parse(String stringValue, Node currentNode) throws ParserException {
        Double value;
        try {

            // Surrounding whitespace is trimmed, and forms such as "1e3" (1000.0), "NaN" and
            // "Infinity" are accepted; text like "abc" lands in the catch below.
            value = Double.parseDouble(stringValue);

        } catch (NumberFormatException e) {
            Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]",
                    stringValue, Double.class.getSimpleName(), currentNode, e);
            value = null;
        }
        return value;
    }

}

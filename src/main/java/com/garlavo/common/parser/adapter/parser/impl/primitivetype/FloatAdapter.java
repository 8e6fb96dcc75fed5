/*
 * Parses text as a Float with Float.parseFloat. Malformed input is logged as a warning naming the
 * type and node, and null is returned instead of an exception.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class FloatAdapter extends BaseStringAdapter<Float> {

    public FloatAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Float parse(String stringValue, Node currentNode) throws ParserException {
        Float value;
        try {

            // Out-of-range magnitudes do not throw: "1e39" exceeds the float range and becomes
            // Float.POSITIVE_INFINITY, and "1e-50" rounds to 0.0, so only malformed text reaches
            // the catch.
            value = Float.parseFloat(stringValue);

        } catch (NumberFormatException e) {
            Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]",
                    stringValue, Float.class.getSimpleName(), currentNode, e);
            value = null;
        }
        return value;
    }

}

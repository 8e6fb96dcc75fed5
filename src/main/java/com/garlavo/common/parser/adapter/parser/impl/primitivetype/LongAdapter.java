/*
 * Converts text to a Long in a given radix, after passing it through splitPrefix with that radix.
 * Input that Long.parseLong rejects is logged as a warning and produces null rather than an
 * exception.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseRadixNumAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class LongAdapter extends BaseRadixNumAdapter<Long> {

    public LongAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Long parse(String stringValue, Node currentNode, int radix) throws ParserException {
        Long value;
        try {

            // The result must fit the 64-bit signed range: "9223372036854775808" in radix 10
            // throws, while "101" in radix 2 gives 5.
            value = Long.parseLong(splitPrefix(stringValue, radix), radix);

        } catch (NumberFormatException e) {
            Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]",
                    stringValue, Long.class.getSimpleName(), currentNode, e);
            value = null;
        }
        return value;
    }

}

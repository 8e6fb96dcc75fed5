/*
 * Converts text to an Integer in a given radix, after passing it through splitPrefix with that
 * radix. Input that Integer.parseInt rejects is logged as a warning and produces null rather than
 * an exception.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseRadixNumAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class IntegerAdapter extends BaseRadixNumAdapter<Integer> {

    public IntegerAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Integer parse(String stringValue, Node currentNode, int radix) throws ParserException {
        Integer value;
        try {

            // The result must lie in -2147483648..2147483647: "2147483648" in radix 10 throws,
            // while "7fffffff" in radix 16 gives 2147483647.
            value = Integer.parseInt(splitPrefix(stringValue, radix), radix);

        } catch (NumberFormatException e) {
            Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]",
                    stringValue, Integer.class.getSimpleName(), currentNode, e);
            value = null;
        }
        return value;
    }

}

/*
 * Converts text to a Short in a given radix, after passing it through splitPrefix with that radix.
 * Input that Short.parseShort rejects is logged as a warning and produces null rather than an
 * exception.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseRadixNumAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class ShortAdapter extends BaseRadixNumAdapter<Short> {

    public ShortAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Short parse(String stringValue, Node currentNode, int radix) throws ParserException {
        Short value;
        try {

            // Only -32768 to 32767 fit: "40000" in radix 10 throws, while "7fff" in radix 16 gives
            // 32767.
            value = Short.parseShort(splitPrefix(stringValue, radix), radix);

        } catch (NumberFormatException e) {
            Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]",
                    stringValue, Short.class.getSimpleName(), currentNode, e);
            value = null;
        }
        return value;
    }

}

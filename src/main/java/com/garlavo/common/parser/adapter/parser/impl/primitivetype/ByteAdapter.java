/*
 * Converts text to a Byte in a given radix. It first passes the string through splitPrefix with
 * that radix, then calls Byte.parseByte. Text that cannot be converted yields null after a warning
 * instead of an exception.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.Parser;
import com.garlavo.common.parser.adapter.parser.BaseRadixNumAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class ByteAdapter extends BaseRadixNumAdapter<Byte> {

    public ByteAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Byte parse(String stringValue, Node currentNode, int radix) throws ParserException {
        Byte value;
        try {

            // Only values from -128 to 127 fit: "200" in radix 10 or "ff" in radix 16 (255) raise
            // NumberFormatException and end up as null.
            value = Byte.parseByte(splitPrefix(stringValue, radix), radix);

        } catch (NumberFormatException e) {
            Parser.getLogger().warn("Can not parse the data \"{}\" as the type \"{}\" for parameter \"{}\". [Exception:{}]",
                    stringValue, Byte.class.getSimpleName(), currentNode, e);
            value = null;
        }
        return value;
    }

}

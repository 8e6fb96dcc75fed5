/*
 * Turns text into a Character only when the text is exactly one char long; any other input, null
 * included, yields null without logging.
 */
package com.garlavo.common.parser.adapter.parser.impl.primitivetype;

import com.garlavo.common.parser.Node;
import com.garlavo.common.parser.adapter.parser.BaseStringAdapter;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.strategy.ParserStrategy;

public class CharacterAdapter extends BaseStringAdapter<Character> {

    public CharacterAdapter(ParserStrategy parserStrategy) {
        super(parserStrategy);
    }

    @Override
    protected Character parse(String stringValue, Node currentNode) throws ParserException {
        return parseChar(stringValue);
    }

    protected Character parseChar(String stringValue) {
        Character character = null;
        // Length counts UTF-16 units, so "" and "ab" give null, "x" gives 'x', and a supplementary
        // character stored as two chars also gives null.
        if (stringValue != null && stringValue.length() == 1) {
            character = stringValue.toCharArray()[0];
        }
        return character;
    }

}

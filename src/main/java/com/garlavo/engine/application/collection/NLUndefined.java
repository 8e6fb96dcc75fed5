/*
 * Package-private data whose type 8 is the bit isUndefined() tests; it prints as "undefined" and
 * inherits the empty collection behaviour.
 */
package com.garlavo.engine.application.collection;

final class NLUndefined extends NLMutableDataImpl {

    private static final long serialVersionUID = -3677198466815755537L;

    @Override
    public int type() {
        return 8;
    }

    @Override
    public String toString() {
        return "undefined";
    }

}

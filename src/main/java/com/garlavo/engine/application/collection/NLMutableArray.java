/*
 * An array node that parsers fill by calling add with each child node.
 */
package com.garlavo.engine.application.collection;

public interface NLMutableArray extends NLMutableData {

    void add(NLData data);
}

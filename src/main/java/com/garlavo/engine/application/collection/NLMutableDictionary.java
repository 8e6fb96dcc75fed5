/*
 * A dictionary node that parsers fill by putting each child node under its key.
 */
package com.garlavo.engine.application.collection;

public interface NLMutableDictionary extends NLMutableData {

    void put(String key, NLData child);
}

package com.garlavo.engine.application.collection;

/**
 * Turns a data value into its final text, e.g. by filling placeholders.
 */
public interface NLDataResolver {

    String resolveData(NLData data, String defValue);
}

package com.garlavo.engine.application.collection;

/**
 * Creates the mutable nodes the parsers fill.
 */
public interface NLDataFactory {

    NLDataFactory DEFAULT = new NLDataFactoryImpl();

    NLMutablePrimitive newPrimitive(Object primitive);

    NLMutableArray newArray();

    NLMutableDictionary newDictionary();

    NLMutableDynamic newDynamic();
}

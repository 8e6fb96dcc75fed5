/*
 * Creates each kind of mutable data value by constructing its matching implementation class
 * directly, with a new instance on every call and nothing cached.
 */
package com.garlavo.engine.application.collection;

public class NLDataFactoryImpl implements NLDataFactory {

	@Override
	public NLMutablePrimitive newPrimitive(final Object primitive) {
		return new NLMutablePrimitiveImpl(primitive);
	}

	@Override
	public NLMutableArray newArray() {
		return new NLMutableArrayImpl();
	}

	@Override
	public NLMutableDictionary newDictionary() {
		return new NLMutableDictionaryImpl();
	}

	@Override
	public NLMutableDynamic newDynamic() {
		return new NLMutableDynamicImpl();
	}

}

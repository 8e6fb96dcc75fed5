/*
 * Decorates another data factory: each create call is forwarded to the delegate, and the returned
 * value is passed to onDataCreated before the caller gets it. Subclasses override that hook to
 * observe or register every new value; here it does nothing.
 */
package com.garlavo.engine.application.collection;

public class NLDataFactoryWrapper implements NLDataFactory {

	private final NLDataFactory					delegate;

	/**
	 * A null delegate is rejected at construction, so the create methods never need to check it.
	 */
	public NLDataFactoryWrapper(final NLDataFactory dataFactory) throws NullPointerException {
		if (null == dataFactory) {
			throw new NullPointerException("Data factory cannot be null.");
		}
		this.delegate = dataFactory;
	}

	@Override
	public NLMutablePrimitive newPrimitive(final Object primitive) {
		final NLMutablePrimitive data = this.delegate.newPrimitive(primitive);
		this.onDataCreated(data);
		return data;
	}

	@Override
	public NLMutableArray newArray() {
		final NLMutableArray data = this.delegate.newArray();
		this.onDataCreated(data);
		return data;
	}

	@Override
	public NLMutableDictionary newDictionary() {
		final NLMutableDictionary data = this.delegate.newDictionary();
		this.onDataCreated(data);
		return data;
	}

	@Override
	public NLMutableDynamic newDynamic() {
		final NLMutableDynamic data = this.delegate.newDynamic();
		this.onDataCreated(data);
		return data;
	}

	protected void onDataCreated(final NLMutableData data) {
		// do nothing
	}

}

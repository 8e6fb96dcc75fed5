/*
 * Wraps a single value of any type, read through get() and the inherited conversions, and reports
 * type bit 1.
 */
package com.garlavo.engine.application.collection;

public class NLMutablePrimitiveImpl extends NLMutableDataImpl implements NLMutablePrimitive {

    private static final long serialVersionUID = 7386846958326934336L;

    protected Object mPrimitive;

    public NLMutablePrimitiveImpl() {
        this(null);
    }

    public NLMutablePrimitiveImpl(Object primitive) {
        set(primitive);
    }

    @Override
    public int type() {
        return 1;
    }

    @Override
    public String toString() {
        final String result = stringValue();
        // A null value prints as an empty string rather than null.
        return (result != null ? result : "");
    }

    @Override
    public Object get() {
        return mPrimitive;
    }

    @Override
    public void set(Object primitive) {
        mPrimitive = primitive;
    }

}

/*
 * A primitive node whose value can be replaced through set after it is created.
 */
package com.garlavo.engine.application.collection;

public interface NLMutablePrimitive extends NLMutableData {

    void set(Object primitive);
}

/*
 * Data that acts as both dictionary and primitive and can take peer data.
 */
package com.garlavo.engine.application.collection;

public interface NLMutableDynamic extends NLMutableDictionary, NLMutablePrimitive {

    public void peer(NLData data);

}

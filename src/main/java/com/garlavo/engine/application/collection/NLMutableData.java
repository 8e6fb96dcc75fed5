/*
 * Base of the mutable nodes: a readable NLData whose id can be set while it is filled.
 */
package com.garlavo.engine.application.collection;

public interface NLMutableData extends NLData {

    void setId(String id);
}

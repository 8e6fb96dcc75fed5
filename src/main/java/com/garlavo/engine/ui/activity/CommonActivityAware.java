package com.garlavo.engine.ui.activity;

/**
 * What an activity offers its fragments: the callbacks they look up through NLFragments.
 */
public interface CommonActivityAware {

    <T> T getFragmentCallback(Class<T> callbackInterface);

}

package com.garlavo.android.nlrouter.api;

/**
 * Registers the router's mappings. NLRouter loads the implementation
 * com.garlavo.android.nlrouter.api.RouterInit by reflection and calls init() before routing.
 */
public interface INLRouterInit
{
    void init();
}

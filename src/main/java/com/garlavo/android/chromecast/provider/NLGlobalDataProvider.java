package com.garlavo.android.chromecast.provider;

/**
 * Supplies the user and session values copied into every cast provider (see
 * NLCastBase.toCastProvider).
 */
public interface NLGlobalDataProvider {

    NLCastGlobalData getGlobalData();
}

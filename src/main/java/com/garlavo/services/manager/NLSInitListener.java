package com.garlavo.services.manager;

/**
 * Follows NLSClient.setup: onStart runs on the caller's thread before loading begins, onSuccess or
 * onFailed later on the main thread.
 */
public interface NLSInitListener {

    void onStart();

    /**
     * The configuration was loaded, an access token obtained and the configuration saved.
     */
    void onSuccess();

    void onFailed();
}

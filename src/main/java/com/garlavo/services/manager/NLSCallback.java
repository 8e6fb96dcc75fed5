package com.garlavo.services.manager;

/**
 * Receives the outcome of an asynchronous NLSClient call on the main thread.
 */
public interface NLSCallback<T> {

    /**
     * The answer, which may be null where the synchronous call returns null.
     */
    void onResponse(T response);

    void onError(Exception error);
}

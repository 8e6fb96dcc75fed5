/*
 * Receives the pre-execute, result and error stages of a DataProvider task, each with its status.
 */
package com.garlavo.engine.ui.dp;

public interface DataProviderCallback<T> {
    public void onPreExecute(DataProviderStatus status);

    public void onPostExecute(T result, DataProviderStatus status);

    public void onError(DataProviderStatus status);
}

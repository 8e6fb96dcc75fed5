/*
 * A DataProviderCallback that does nothing, so callers can override only the stages they need.
 */
package com.garlavo.engine.ui.dp;

public class SimpleDataProviderCallback<T> implements DataProviderCallback<T> {
    @Override
    public void onPreExecute(DataProviderStatus status) {

    }

    @Override
    public void onPostExecute(T result, DataProviderStatus status) {

    }

    @Override
    public void onError(DataProviderStatus status) {

    }
}

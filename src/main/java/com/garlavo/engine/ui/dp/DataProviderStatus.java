/*
 * Holds the state of one DataProvider task run: whether it is refreshing, not modified or from
 * cache, and which error, if any, ended it.
 */
package com.garlavo.engine.ui.dp;

public class DataProviderStatus {

    public static enum Error {
        DATA_NOT_FOUND,
        CONNECTION_ERROR,
        DATA_PARSE_ERROR,
        UNKNOWN_ERROR,
    }

    private boolean refreshing;
    private boolean notModified;
    private boolean fromCache;
    private Error error = null;

    /**
     * Called before each run so that flags from a previous run never carry over; a null error
     * means none occurred.
     */
    public void reset() {
        setRefreshing(false);
        setNotModified(false);
        setFromCache(false);
        setError(null);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isNotModified() {
        return notModified;
    }

    public void setNotModified(boolean notModified) {
        this.notModified = notModified;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}

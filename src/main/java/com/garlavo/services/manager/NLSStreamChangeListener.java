package com.garlavo.services.manager;

import com.garlavo.services.response.NLSPublishPointResponse;

/**
 * Told on the main thread when the publish point of a followed channel changes.
 */
public interface NLSStreamChangeListener {

    void onStreamChanged(NLSPublishPointResponse response);

    void onError(Exception error);
}

/*
 * Passive view that receives a loaded publish point response together with a media request and a
 * Bundle.
 */
package com.garlavo.app.core.ui.passiveview;

import android.os.Bundle;

import com.garlavo.media.control.MediaRequest;
import com.garlavo.services.response.NLSPublishPointResponse;

public interface PublishPointPassiveView extends BasePassiveView {
    void onPPTLoaded(NLSPublishPointResponse response, MediaRequest request, Bundle bundle);
}

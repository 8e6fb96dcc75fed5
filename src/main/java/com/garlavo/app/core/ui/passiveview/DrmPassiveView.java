/*
 * Passive view notified when a DRM license response has been loaded.
 */
package com.garlavo.app.core.ui.passiveview;

import com.garlavo.app.core.bean.NLSDrmServiceResponse;

public interface DrmPassiveView extends BasePassiveView {
    void onDrmLicenseLoaded(NLSDrmServiceResponse response);
}

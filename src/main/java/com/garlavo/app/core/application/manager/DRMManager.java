/*
 * Holds the Widevine license server URL for playback, taken from a DRM service response.
 * requestDrmLicenseUrl starts a request through a lazily created DrmPresenter.
 * notifyLicenseServerResponse parses the response's drmlp list and stores the URL that
 * getLicenseServerURL returns. onDestory releases the presenter and clears the stored state.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.garlavo.app.core.bean.NLSDrmServiceResponse;
import com.garlavo.app.core.presenter.DrmPresenter;
import com.garlavo.app.core.ui.passiveview.DrmPassiveView;
import com.garlavo.engine.application.BaseManager;

public class DRMManager extends BaseManager {
    public static final String DRM_TOKEN_APPEND = "bearer ";
    private String licenseServerURL;
    private DrmPresenter drmPresenter;
    private NLSDrmServiceResponse serviceResponse;
    /**
     * Class name plus the identity hash in hex, which tells instances apart in logs.
     */
    protected final String TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());

    public static DRMManager getDefault() {
        return (DRMManager) BaseManager.NLManagers.getManager("lib.manager.drm");
    }

    @Override
    protected void onCreate(Application application) {
        super.onCreate(application);
    }

    public String getLicenseServerURL() {
        return this.licenseServerURL;
    }

    public Request requestDrmLicenseUrl(DrmPassiveView passiveView) {
        // The presenter is built once with the first passiveView; views passed in later calls are
        // not used.
        if (drmPresenter == null) {
            drmPresenter = new DrmPresenter(passiveView);
        }
        return drmPresenter.requestDrmLicense();
    }

    public void notifyLicenseServerResponse(NLSDrmServiceResponse serviceResponse) {
        // Reset first, so a response without a usable Widevine entry clears any earlier URL.
        this.licenseServerURL = null;
        this.serviceResponse = serviceResponse;
        if (serviceResponse != null && serviceResponse.getServices() != null) {
            String drmlp = serviceResponse.getServices().getDrmlp();
            if (!TextUtils.isEmpty(drmlp)) {
                String[] drms = drmlp.split(",");
                for (String drm : drms) {
                    // the first Widevine entry carries the license server url
                    if (drm.trim().toLowerCase().startsWith("wv")) {
                        // For "pr=a, WV=b" the loop stops at " WV=b", where '=' is at index 3,
                        // giving "b". A missing or leading '=', or nothing after it, leaves the
                        // URL null, and the loop still stops.
                        int index = drm.indexOf("=");
                        if (index > 0) {
                            if (index + 1 < drm.length()) {
                                this.licenseServerURL = drm.substring(index + 1).trim();
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    protected void onDestory() {
        if (drmPresenter != null) {
            drmPresenter.destroy();
            drmPresenter = null;
        }
        licenseServerURL = null;
        serviceResponse = null;
    }
}

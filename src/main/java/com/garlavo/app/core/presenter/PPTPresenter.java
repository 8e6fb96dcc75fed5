/*
 * Loads a publish point and turns it into a MediaRequest for the bound PublishPointPassiveView. A
 * response without a DRM token yields a plain MediaRequest for its path. One with a token goes
 * through createMediaRequest, which attaches the license server URL and a bearer license token,
 * first fetching the URL through DRMManager when none is known. The caller's Bundle is passed back
 * with the result.
 */
package com.garlavo.app.core.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.DRMManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.bean.NLSDrmServiceResponse;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.app.core.ui.passiveview.DrmPassiveView;
import com.garlavo.app.core.ui.passiveview.PublishPointPassiveView;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.response.NLSPublishPointResponse;

public class PPTPresenter extends BasePresenter<PublishPointPassiveView> {

    /**
     * The latest license-URL request started by createMediaRequest, kept so destroy can cancel it;
     * a later call overwrites it.
     */
    private Request drmLicenseRequest;

    public PPTPresenter(PublishPointPassiveView publishPointPassiveView) {
        super(publishPointPassiveView);
    }

    public void requestPPT(NLSPublishPointRequest nlsPublishPointRequest, final Bundle extra) {
        BaseRequestListener publishPointListener = new BaseRequestListener<NLSPublishPointResponse>() {
            @Override
            public void onResponse(NLSPublishPointResponse response) {
                handlePublishPointResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                PPTPresenter.this.notifyError(error);
            }

            @Override
            public void onNoConnectionError(String defaultMessage) {
                PPTPresenter.this.notifyNoConnectionError(defaultMessage);
            }

            public void handlePublishPointResponse(NLSPublishPointResponse response) {
                // If the view was unbound before the response arrives, the result is dropped and
                // no DRM work starts.
                if (mView != null) {
                    if (!TextUtils.isEmpty(response.getDRMToken())) {
                        createMediaRequest(response, extra);
                    } else {
                        mView.onPPTLoaded(response, new MediaRequest(response.getPath()), extra);
                    }
                }
            }
        };
        // Cancels this presenter's earlier requests so that only the newest publish point request
        // can answer.
        cancelAllRequest();
        addRequestQueue(new BaseNLServiceRequest<>(nlsPublishPointRequest, publishPointListener, publishPointListener));
    }

    public void createMediaRequest(final NLSPublishPointResponse response, final Bundle extra){
        final MediaRequest mediaRequest = new MediaRequest(response.getPath());
        // With an empty DRM token this method does nothing, not even a callback to the view.
        if (!TextUtils.isEmpty(response.getDRMToken())) {
            if (TextUtils.isEmpty(DRMManager.getDefault().getLicenseServerURL())){
                drmLicenseRequest = DRMManager.getDefault().requestDrmLicenseUrl(new DrmPassiveView() {
                    @Override
                    public void onError(Throwable error) {
                        PPTPresenter.this.notifyError(error);
                    }

                    @Override
                    public void onNoConnectionError(String errorMsg) {
                        PPTPresenter.this.notifyNoConnectionError(errorMsg);
                    }

                    @Override
                    public void onDrmLicenseLoaded(NLSDrmServiceResponse nlsDrmServiceResponse) {
                        // A null license response still reaches the view, but with a null
                        // MediaRequest instead of one without DRM.
                        if (nlsDrmServiceResponse != null) {
                            // The URL is read from DRMManager again because it was empty before
                            // this load. For example, DRM token abc gives license token "bearer
                            // abc".
                            String licenseToken = "bearer " + response.getDRMToken();
                            mediaRequest.setDRMLicense(DRMManager.getDefault().getLicenseServerURL(), licenseToken);
                            if (mView != null) {
                                mView.onPPTLoaded(response, mediaRequest, extra);
                            }
                        }else {
                            if (mView != null) {
                                mView.onPPTLoaded(response, null, extra);
                            }
                        }
                    }
                });
            } else {
                String licenseToken = "bearer " + response.getDRMToken();
                mediaRequest.setDRMLicense(DRMManager.getDefault().getLicenseServerURL(), licenseToken);
                if (mView != null) {
                    mView.onPPTLoaded(response, mediaRequest, extra);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The license request was created by DRMManager, so it is cancelled by whatever tag it
        // carries, before the base cleanup cancels this presenter's own requests.
        if (drmLicenseRequest != null){
            NLVolley.getRequestQueue().cancelAll(drmLicenseRequest.getTag());
        }
        super.destroy();
    }
}

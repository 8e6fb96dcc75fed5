/*
 * Fetches the DRM license server response for a DrmPassiveView. requestDrmLicense cancels this
 * presenter's pending requests and queues an NLSDrmServiceRequest. On success it hands the
 * response first to DRMManager and then to the bound view; errors go through the base notify
 * methods.
 */
package com.garlavo.app.core.presenter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.app.core.application.manager.DRMManager;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.bean.NLSDrmServiceResponse;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.app.core.request.NLSDrmServiceRequest;
import com.garlavo.app.core.ui.passiveview.DrmPassiveView;

public class DrmPresenter extends BasePresenter<DrmPassiveView> {

    public DrmPresenter(DrmPassiveView drmPassiveView) {
        super(drmPassiveView);
    }

    public Request requestDrmLicense(){
        BaseRequestListener listener = new BaseRequestListener<NLSDrmServiceResponse>() {
            @Override
            public void onResponse(NLSDrmServiceResponse response) {
                handleDrmResponse(response);
            }

            @Override
            public void onError(VolleyError error) {
                DrmPresenter.this.notifyError(error);
            }

            @Override
            public void onNoConnectionError(String defaultMessage) {
                DrmPresenter.this.notifyNoConnectionError(defaultMessage);
            }

            // DRMManager is told even when the view is already unbound, so its state is updated
            // either way.
            public void handleDrmResponse(NLSDrmServiceResponse response){
                DRMManager.getDefault().notifyLicenseServerResponse(response);
                if (mView != null){
                    mView.onDrmLicenseLoaded(response);
                }
            }
        };
        // Cancelling first leaves only the newest of this presenter's requests in flight, so a
        // stale license response cannot arrive after a newer call.
        cancelAllRequest();
        return addRequestQueue(new BaseNLServiceRequest<>(new NLSDrmServiceRequest(), listener, listener));
    }

}

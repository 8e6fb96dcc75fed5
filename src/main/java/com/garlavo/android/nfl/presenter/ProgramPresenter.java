/*
 * Loads the programs related to an id and converts them to UIProgram objects for a
 * ProgramPassiveView. The request is added directly to NLVolley.getRequestQueue() instead of going
 * through addRequestQueue. Failures are split into general and no-connection errors and forwarded
 * to the base class notifiers.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.passiveview.BasePassiveView;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.NLSRelatedProgramsRequest;
import com.garlavo.services.response.NLSRelatedProgramsResponse;

import java.util.ArrayList;
import java.util.List;

public class ProgramPresenter extends BasePresenter<ProgramPresenter.ProgramPassiveView> {

    public static interface ProgramPassiveView extends BasePassiveView {
        public void onProgramLoaded(List<UIProgram> programList);
    }

    public ProgramPresenter(ProgramPassiveView programView) {
        super(programView);
    }

    public void loadVideo(String id) {
        // BaseRequestListener separates connection failures (onNoConnectionError) from other
        // errors (onError), and each goes to the matching base notifier.
        BaseRequestListener requestListener = new BaseRequestListener<NLSRelatedProgramsResponse>() {
            @Override
            public void onResponse(NLSRelatedProgramsResponse programsResponse) {
                deliverPrograms(programsResponse);
            }

            @Override
            public void onError(VolleyError error) {
                notifyError(error);
            }

            @Override
            public void onNoConnectionError(String message) {
                notifyNoConnectionError(message);
            }

            public void deliverPrograms(NLSRelatedProgramsResponse programsResponse) {
                // Without a view, the result is dropped. A null response or a null related
                // category becomes onError(null), which goes to notifyError(null).
                if (mView != null) {
                    if (programsResponse == null || programsResponse.getRelatedCategory() == null)
                        onError(null);
                    else
                        mView.onProgramLoaded(toUiPrograms(programsResponse.getRelatedCategory()));
                }
            }

        };
        BaseNLServiceRequest<NLSRelatedProgramsResponse> service = new BaseNLServiceRequest<NLSRelatedProgramsResponse>(new NLSRelatedProgramsRequest(id), requestListener, requestListener);
        NLVolley.getRequestQueue().add(service);
    }

    private List<UIProgram> toUiPrograms(List<NLSProgram> nlsPrograms) {
        // A null input gives null, and an empty list gives an empty list. Otherwise there is one
        // UIProgram per NLSProgram, in the same order, with a null second argument; for example, 3
        // programs give a list of 3.
        List<UIProgram> uiPrograms = nlsPrograms == null ? null : new ArrayList<UIProgram>();
        if (uiPrograms != null) {
            for (NLSProgram nls : nlsPrograms) {
                uiPrograms.add(new UIProgram(nls, null));
            }
        }
        return uiPrograms;
    }

}

/*
 * Loads one game's detail by id and forwards the result to a view kept in this class's own
 * passView field. loadSearchDetail stores the view, builds a listener and queues an
 * NLSGameDetailRequest on the shared Volley queue. Callbacks arrive later and reach the view only
 * while passView is non-null, which destroy ends.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.ui.passiveview.SearchDetailPassView;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.services.request.NLSGameDetailRequest;
import com.garlavo.services.response.NLSGameDetailResponse;

public class SearchDetailPresenter extends BasePresenter<SearchDetailPassView> {
    private SearchDetailPassView passView;

    public void loadSearchDetail(String gameId, SearchDetailPassView view) {
        // A later call replaces the view, and every listener reads this field, so responses from
        // an earlier request also go to the newest view.
        this.passView = view;

        BaseRequestListener listener = new BaseRequestListener() {
            public void onResponse(Object response) {
                deliverDetail((NLSGameDetailResponse) response);
            }

            public void deliverDetail(NLSGameDetailResponse detail) {
                if (passView != null) {
                    if (detail != null) {
                        passView.onDetailLoad(detail);
                    } else {
                        // A null response is reported to the view as an error with a null
                        // VolleyError.
                        onError(null);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (passView != null) {
                    passView.onError(error);
                }
            }

            @Override
            public void onNoConnectionError(String message) {
                if (passView != null) {
                    passView.onNoConnectionError(message);
                }
            }
        };

        NLSGameDetailRequest request = new NLSGameDetailRequest(gameId);

        BaseNLServiceRequest<NLSGameDetailResponse> serviceRequest = new BaseNLServiceRequest<>(request,listener, listener);
        NLVolley.getRequestQueue().add(serviceRequest);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this, pending callbacks find passView null and are dropped.
        this.passView = null;
    }


}

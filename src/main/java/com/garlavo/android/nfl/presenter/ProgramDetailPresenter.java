/*
 * Fetches a program's details by SEO name through VideosDAO and reports them to the passive view
 * given in the constructor. Results reach the view only until destroy clears it; later callbacks
 * are dropped.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.VideosDAO;
import com.garlavo.services.response.NLSProgramDetailsResponse;

public class ProgramDetailPresenter extends BaseCorePresenter {

    public interface ProgramDetailPassiveView {

        public void onDetailLoaded(NLSProgramDetailsResponse detail);

        public void onError(VolleyError error);

    }

    /**
     * Each presenter creates its own DAO, which destroy shuts down.
     */
    private VideosDAO videosDao;

    private ProgramDetailPassiveView view;

    public ProgramDetailPresenter(ProgramDetailPassiveView passiveView) {
        videosDao = new VideosDAO();
        view = passiveView;
    }

    public void loadProgramDetail(String seoName) {
        VolleyListener<NLSProgramDetailsResponse> listener = new VolleyListener<NLSProgramDetailsResponse>() {
            @Override
            public void onResponse(NLSProgramDetailsResponse detailsResponse) {
                deliverDetail(detailsResponse);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (view != null) {
                    view.onError(error);
                }
            }

            public void deliverDetail(NLSProgramDetailsResponse detailsResponse) {
                // A null response is treated as an error and becomes view.onError(null), so the
                // view must accept a null error.
                if (detailsResponse != null) {
                    if (view != null) {
                        view.onDetailLoaded(detailsResponse);
                    }
                } else {
                    onErrorResponse(null);
                }
            }
        };

        videosDao.loadProgramDetailWithSeoName(seoName, listener);
    }

    @Override
    public void destroy() {
        // The view is cleared first so that callbacks arriving while the DAO and base class are
        // torn down find no view.
        view = null;
        videosDao.destroy();

        super.destroy();
    }
}

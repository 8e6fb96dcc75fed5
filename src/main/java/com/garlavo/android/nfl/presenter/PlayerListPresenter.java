/*
 * Loads the playlist by scheduling a PlayListJob on the shared NLScheduler, which reports to the
 * bound view. Program details for a set of ids are fetched with a plain queued request whose
 * results go to the caller's listener.
 */
package com.garlavo.android.nfl.presenter;

import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.jobs.PlayListJob;
import com.garlavo.android.nfl.ui.passiveview.PlayListPassiveView;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.services.personalize.request.NLSPGetPlaylistRequest;
import com.garlavo.services.request.NLSProgramsRequest;
import com.garlavo.services.response.NLSProgramsResponse;

public class PlayerListPresenter extends BasePresenter<PlayListPassiveView> {

    private NLSchedulerConfig schedulerConfig;

    public void loadPlayList() {
        // Paging is reset to the first position before each fresh playlist load, so the job starts
        // from position 0.
        PersonalManager.getDefault().setPlayListPagingPosition(0);

        NLSPGetPlaylistRequest playlistRequest = new NLSPGetPlaylistRequest();
        // The job receives mView as it is at this moment; a view bound later is not seen by this
        // job.
        PlayListJob playListJob = new PlayListJob(playlistRequest, mView);
        schedulerConfig = new NLSchedulerConfig.Builder(playListJob).build();
        NLScheduler.getInstance().schedule(schedulerConfig);
    }

    public void loadPrograms(String[] programIds, VolleyListener<NLSProgramsResponse> listener) {
        NLSProgramsRequest request = new NLSProgramsRequest(programIds);
        // One listener receives both the success and the error result.
        BaseNLServiceRequest<NLSProgramsResponse> playerRequest = new BaseNLServiceRequest<NLSProgramsResponse>(request, listener, listener);
        addRequestQueue(playerRequest);
    }
}

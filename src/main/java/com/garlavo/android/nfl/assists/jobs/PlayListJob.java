/*
 * Runs a two-step request chain for the user's playlist. After the playlist response it stores the
 * entries in PersonalManager and requests the programs for the current paging position. After the
 * programs response it passes them to the passive view. Every call to the view is posted to the
 * main looper, so it runs on the UI thread whichever thread whatNextStep runs on.
 */
package com.garlavo.android.nfl.assists.jobs;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.ui.passiveview.PlayListPassiveView;
import com.garlavo.app.core.request.BaseNLRequestJob;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.personalize.bean.NLSPUserRecord;
import com.garlavo.services.personalize.request.NLSPGetPlaylistRequest;
import com.garlavo.services.personalize.response.NLSPGetPlaylistResponse;
import com.garlavo.services.request.NLSProgramsRequest;
import com.garlavo.services.response.NLSProgramsResponse;

import java.util.ArrayList;

public class PlayListJob extends BaseNLRequestJob {

    private PlayListPassiveView passiveView;
    private Handler handler;

    public PlayListJob(@NonNull NLSRequest request, PlayListPassiveView passiveView) {
        super(request);

        this.passiveView = passiveView;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected NLSRequest whatNextStep(NLSRequest lastRequest, @Nullable final NLSResponse response, final VolleyError error) {
        // An error goes to the view, and returns null here, only when a view is attached.
        if (error != null && passiveView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    passiveView.onError(error);
                }
            });
            return null;
        }

        if (lastRequest instanceof NLSPGetPlaylistRequest) {
            if (response instanceof NLSPGetPlaylistResponse) {
                // An unsuccessful playlist response sends nothing to the view and returns null.
                if (((NLSPGetPlaylistResponse) response).isSuccess()) {
                    ArrayList<String> playListIds = new ArrayList<>();

                    PersonalManager manger = PersonalManager.getDefault();

                    // The contents are saved and their ids collected only when the list is
                    // non-empty.
                    if (((NLSPGetPlaylistResponse) response).getContents() != null && ((NLSPGetPlaylistResponse) response).getContents().size() > 0) {
                        manger.setContentsPlayList(((NLSPGetPlaylistResponse) response).getContents());

                        for (NLSPUserRecord record : ((NLSPGetPlaylistResponse) response).getContents()) {
                            playListIds.add(record.getId());
                        }
                    }

                    if (!playListIds.isEmpty()) {
                        manger.setPlayList(playListIds);

                        // The request covers only the playlist page at PersonalManager's current
                        // paging position, not the whole list.
                        String[] pIDs = manger.getProgramIdArrByPosition(manger.getPlayListPagingPosition(), playListIds);
                        return new NLSProgramsRequest(pIDs);
                    }

                    // A successful but empty playlist passes null to the view instead of issuing a
                    // programs request.
                    if (passiveView != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                passiveView.onPlayListVideoLoad(null);
                            }
                        });
                    }
                }
            }
        } else if (response instanceof NLSProgramsResponse) {
            // Reached for a response to any request other than the playlist one; a programs
            // response goes straight to the view.
            if (passiveView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        passiveView.onPlayListVideoLoad((NLSProgramsResponse) response);
                    }
                });
            }
        }

        return null;
    }
}

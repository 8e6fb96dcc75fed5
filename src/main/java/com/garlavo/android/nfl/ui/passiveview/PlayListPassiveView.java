/*
 * Play list view that receives the loaded programs response, plus error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.services.response.NLSProgramsResponse;

public interface PlayListPassiveView extends BasePassiveView {
    public void onPlayListVideoLoad(NLSProgramsResponse response);
}

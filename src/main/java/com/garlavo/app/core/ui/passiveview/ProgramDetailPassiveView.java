/*
 * Passive view that receives loaded program details, along with an index and an extra Bundle.
 */
package com.garlavo.app.core.ui.passiveview;

import android.os.Bundle;

import com.garlavo.services.response.NLSProgramDetailsResponse;

public interface ProgramDetailPassiveView extends BasePassiveView {
    void onDetailLoaded(NLSProgramDetailsResponse response, int index, Bundle bundle);
}

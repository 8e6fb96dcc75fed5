/*
 * Passive-view callback that hands the registration response to its view once registration has
 * finished.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.services.response.NLSRegistrationResponse;

public interface VivoRegisterPassView extends BasePassiveView {

    /**
     *  Registration finished
     */
    void onRegisterFinish(NLSRegistrationResponse response);
}

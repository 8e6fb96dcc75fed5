/*
 * Passive-view callbacks for auto-detection. onAutoDetectFinish receives the detection response,
 * and onAutoDetectError receives a GetMisisResponse, which VivoSignPanelFragment handles as a
 * failure.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.android.nfl.bean.GetMisisResponse;
import com.garlavo.android.nfl.bean.VivoAutoDetectResponse;

public interface AutoDetectPassView extends BasePassiveView {

    void onAutoDetectFinish(VivoAutoDetectResponse response);

    void onAutoDetectError(GetMisisResponse response);
}

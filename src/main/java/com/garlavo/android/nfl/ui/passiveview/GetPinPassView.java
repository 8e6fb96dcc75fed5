/*
 * Passive-view callback that receives the GetMisisResponse when a PIN request finishes.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.android.nfl.bean.GetMisisResponse;

public interface GetPinPassView extends BasePassiveView{
    /**
     * Get PIN finish
     */
    void onGetPinFinish(GetMisisResponse response);
}

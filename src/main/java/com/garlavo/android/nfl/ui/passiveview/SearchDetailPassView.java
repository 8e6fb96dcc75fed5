/*
 * Passive-view callback that receives a game detail response for a search-detail load.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.services.response.NLSGameDetailResponse;

public interface SearchDetailPassView extends BasePassiveView {

    void onDetailLoad(NLSGameDetailResponse response);

}

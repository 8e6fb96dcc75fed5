/*
 * Search result view that receives a list of UIDoc results, plus error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.android.nfl.ui.model.UIDoc;

import java.util.List;

public interface SearchResultPassiveView extends BasePassiveView {
    public void onSearchResult(List<UIDoc> uiDocs);
}

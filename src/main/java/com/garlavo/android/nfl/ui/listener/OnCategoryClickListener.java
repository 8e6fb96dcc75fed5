package com.garlavo.android.nfl.ui.listener;

import com.garlavo.services.bean.NLSCategory;

/**
 * Callback for a category click, passing the clicked category bean.
 */
public interface OnCategoryClickListener {

    void onCategoryClicked(NLSCategory bean);

}

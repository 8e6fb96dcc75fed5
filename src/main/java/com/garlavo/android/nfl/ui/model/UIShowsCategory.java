/*
 * Wraps a show category for display, building its image URL from the category id and a configured
 * path tag that defaults to "sImg", with no device name; the category must be non-null.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.services.bean.NLSCategory;

public class UIShowsCategory {

    private final NLSCategory category;

    public UIShowsCategory(NLSCategory source) {
        category = source;
    }

    public NLSCategory getSource() {
        return category;
    }

    public String getImageUrl() {
        String id = category.getId();
        String pathTag = ConfigurationManager.NLConfigurations.getParam("nl.image.path.category", "sImg");
        return NLImages.getCategoryImageUrl(id, pathTag, null);
    }

    public String getName() {
        return category.getName();
    }
}

/*
 * Builds a category's image URL from its id and the configured category image path, passing null
 * as the final argument.
 */
package com.garlavo.android.nfl.util;

import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLImages;

public class CategoryUtil {
    public static String getCategoryImage(String id) {
        return NLImages.getCategoryImageUrl(id, ConfigurationManager.NLConfigurations.getParam("nl.image.path.category", "sImg"), null);
    }
}

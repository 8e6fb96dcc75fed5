/*
 * Holds search groups parsed from JSON. Each SearchGroup carries a type, a localization key for
 * its name and the SearchFilter list shown under it. The filter list can be replaced after parsing
 * through setFilters.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.io.Serializable;
import java.util.ArrayList;

public class Searches implements CommonParser.IJSONObject, Serializable {

    private static final long serialVersionUID = -2900792595143717815L;

    private ArrayList<SearchGroup> groups;

    public Searches() {
    }

    public ArrayList<SearchGroup> getGroups() {
        return groups;
    }

    public static class SearchGroup implements Serializable {

        private static final long serialVersionUID = -2575994475904577162L;

        private String type;
        @AutoFill(key = "groupName")
        private String localizedGroupNameKey;

        private ArrayList<SearchFilter> filters;

        public SearchGroup() {
        }

        public String getType() {
            return type;
        }

        public String getLocalizedGroupNameKey() {
            return localizedGroupNameKey;
        }

        public String getTitle() {
            // Resolves the title through the localization table on every call, using the key read
            // from the "groupName" field. Unlike SearchFilter.getTitle, there is no explicit-title
            // fallback.
            return ConfigurationManager.NLConfigurations.NLLocalization.getString(localizedGroupNameKey);
        }

        public ArrayList<SearchFilter> getFilters() {
            return filters;
        }

        public void setFilters(ArrayList<SearchFilter> filters) {
            this.filters = filters;
        }
    }
}

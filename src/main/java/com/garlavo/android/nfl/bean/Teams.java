/*
 * Holds the team list parsed from JSON and derives display values for each Team. These are a full
 * name, colors parsed from hex strings with a white fallback, and logo URLs built from
 * configuration. A logo URL is made by looking up the image size token for the requested logo
 * type, then filling that token and the team code into the configured URL template.
 */
package com.garlavo.android.nfl.bean;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.io.Serializable;
import java.util.ArrayList;

public class Teams implements CommonParser.IJSONObject, Serializable {

    private static final long serialVersionUID = -4755272181834883027L;

    private ArrayList<Team> teams;

    public Teams() {
    }

    public ArrayList<Team> getTeams() {
        return teams;
    }

    public static class Team implements Serializable {


        private static final long serialVersionUID = 7581231280288410369L;

        /**
         * Fallback used by all three color getters when the stored string cannot be parsed.
         */
        private static final String DEFAULT_COLOR = "#ffffff";

        /**
         * Logo type codes. Each _OW variant picks the same size token as its plain counterpart in
         * getTeamLogoUrl.
         */
        public static final int TEAM_LOGO_SMALL = 1;
        public static final int TEAM_LOGO_SMALL_OW = 2;
        public static final int TEAM_LOGO_BIG = 3;
        public static final int TEAM_LOGO_BIG_OW = 4;

        private String id;
        private String code;
        private String statCode;
        private String city;
        private String name;
        @AutoFill(key = "color")
        private String primaryColor;
        private String secondaryColor;
        private String tertiaryColor;
        private boolean franchiseTeam;

        public Team() {
        }

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getStatCode() {
            return statCode;
        }

        public String getCity() {
            return city;
        }

        public String getName() {
            return name;
        }

        /**
         * City and name, as the team list shows them.
         */
        public String getFullName() {
            // Joined with one space; for example, city "Chicago" and name "Bears" give "Chicago
            // Bears".
            return city + " " + name;
        }

        public boolean isFranchiseTeam() {
            return franchiseTeam;
        }

        @ColorInt
        public int getPrimaryColor() {
            int color;
            try {
                // Color.parseColor throws IllegalArgumentException for an unrecognised string such
                // as "blue-ish", and this catch turns that into opaque white.
                color = Color.parseColor(primaryColor);
            } catch (IllegalArgumentException e) {
                color = Color.parseColor(DEFAULT_COLOR);
            }
            return color;
        }

        @ColorInt
        public int getSecondaryColor() {
            int color;
            try {
                color = Color.parseColor(secondaryColor);
            } catch (IllegalArgumentException e) {
                color = Color.parseColor(DEFAULT_COLOR);
            }
            return color;
        }

        @ColorInt
        public int getTertiaryColor() {
            int color;
            try {
                color = Color.parseColor(tertiaryColor);
            } catch (IllegalArgumentException e) {
                color = Color.parseColor(DEFAULT_COLOR);
            }
            return color;
        }

        public String getTeamLogoUrl() {
            // Defaults to the big logo.
            return getTeamLogoUrl(TEAM_LOGO_BIG);
        }

        public String getTeamLogoUrl(@TEAM_LOGO_TYPE int logoType) {
            // Picks the size token for the requested logo type, then fills the
            // "nl.image.team.logo" URL template with it as imgSize and the team code as teamCode.
            String type = null;
            switch (logoType) {
                case TEAM_LOGO_BIG:
                case TEAM_LOGO_BIG_OW:
                    type = ConfigurationManager.NLConfigurations.getParam("nl.image.team.logo", "bImg");
                    break;
                case TEAM_LOGO_SMALL:
                case TEAM_LOGO_SMALL_OW:
                    type = ConfigurationManager.NLConfigurations.getParam("nl.image.team.logo", "sImg");
                    break;
            }
            // For a logoType outside the four codes, no case matches and imgSize is passed as
            // null.
            return ConfigurationManager.NLConfigurations.getUrl("nl.image.team.logo",
                    new ConfigurationManager.ConfigurationParams().put
                    ("imgSize", type).put("teamCode", code));
        }

        @IntDef({TEAM_LOGO_SMALL, TEAM_LOGO_SMALL_OW, TEAM_LOGO_BIG, TEAM_LOGO_BIG_OW})
        public @interface TEAM_LOGO_TYPE {

        }
    }
}

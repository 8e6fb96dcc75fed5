/*
 * Models a game schedule parsed from XML. The AutoFill parser turns each "game" element under
 * "games" into a Game, and each Game's "home" and "away" elements into GameTeam objects. All three
 * types are Serializable, so a parsed schedule can be passed on or stored as one object graph. The
 * getters only return what the parser set and do no conversion.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class Schedule implements CommonParser.IXMLObject, Serializable {
    @AutoFill(key = "game", path = "games")
    private ArrayList<Game> games;

    public Schedule() {
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    @SuppressWarnings("unused")
    public static class Game implements CommonParser.IXMLObject, Serializable {
        // field names match the feed's attribute keys
        private String c;
        private String d;
        private String elias;
        private String id;
        private String p;
        private String t;
        private String y;
        private String dy;
        private boolean gbBlackout;
        /**
         * Mapped from the "home" child rather than from the field name; awayTeam below takes
         * "away" the same way.
         */
        @AutoFill(key = "home")
        private GameTeam homeTeam;
        @AutoFill(key = "away")
        private GameTeam awayTeam;

        public Game() {
        }

        public boolean isGbBlackout() {
            return gbBlackout;
        }

        public String getClock() {
            return c;
        }

        public String getDate() {
            return d;
        }

        public String getElias() {
            return elias;
        }

        public String getId() {
            return id;
        }

        public String getPeriod() {
            return p;
        }

        public String getTime() {
            return t;
        }

        public String getY() {
            return y;
        }

        public GameTeam getHomeTeam() {
            return homeTeam;
        }

        public GameTeam getAwayTeam() {
            return awayTeam;
        }

        public String getDy() {
            return dy;
        }
    }



    /**
     * One side of a game. getTeamCode and getPoint expose id and p unchanged.
     */
    public static class GameTeam implements CommonParser.IXMLObject, Serializable {
        private int b;
        private String id;
        private String p;

        /**
         * True only when b is exactly 1. Any other value, including the default 0 when nothing was
         * set, gives false.
         */
        public boolean isBalling() {
            return b == 1;
        }

        public String getTeamCode() {
            return id;
        }

        public String getPoint() {
            return p;
        }
    }
}

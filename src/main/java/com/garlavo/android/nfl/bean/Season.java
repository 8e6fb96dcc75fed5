/*
 * Models one season as a season label plus its list of Week entries, and sorts each Week into a
 * phase such as preseason, regular season or a playoff round. The phase is computed on demand from
 * the numeric type and the string value read from the data. No computed phase is stored.
 */
package com.garlavo.android.nfl.bean;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.ArrayList;

public class Season implements Serializable {

    private static final long serialVersionUID = 3531961640611481332L;

    private String season;

    private ArrayList<Week> weeks;

    public Season() {
    }

    public String getSeason() {
        return season;
    }

    public ArrayList<Week> getWeeks() {
        return weeks;
    }

    public static class Week implements Serializable {

        private static final long serialVersionUID = -6036582387116982260L;

        /**
         * Phase codes returned by getWeekType. They are this class's own numbering and differ from
         * the raw type field; for example, raw type 2 maps to REG_WEEK, which is 3.
         */
        public static final int UNDEFINED = -1;
        public static final int HALL_OF_GAME = 1;
        public static final int PRE_WEEK = 2;
        public static final int REG_WEEK = 3;
        public static final int WILD_CARD_ROUND = 4;
        public static final int DIVISION_ROUND = 5;
        public static final int CHAMPIONSHIP_ROUND = 6;
        public static final int PRO_BOWL = 7;
        public static final int SUPER_BOWL = 8;

        private String dateRange;
        private String start;
        private String value;
        private String label;
        private int type;
        private String section;
        private String end;
        @AutoFill(key = "idx")
        private String index;

        public Week() {
        }

        public String getDateRange() {
            return dateRange;
        }

        public String getStart() {
            return start;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        public String getSection() {
            return section;
        }

        public String getEnd() {
            return end;
        }

        public String getIndex() {
            return index;
        }

        @NFL_WEEK_TYPE
        public int getWeekType() {
            // Starts as UNDEFINED, so an unrecognised type, or a type-3 week whose value is not
            // one of "18" to "22", stays UNDEFINED.
            int weekType = UNDEFINED;
            if (type == 1) {
                // Within type 1, value "0" gives HALL_OF_GAME, and every other value, including
                // null, gives PRE_WEEK.
                weekType = TextUtils.equals(value, "0") ? HALL_OF_GAME : PRE_WEEK;
            } else if (type == 2) {
                weekType = REG_WEEK;
            } else if (type == 3) {
                // These are string comparisons, not numeric ones, so a value such as "018" does
                // not match and stays UNDEFINED.
                if (TextUtils.equals(value, "18")) {
                    weekType = WILD_CARD_ROUND;
                } else if (TextUtils.equals(value, "19")) {
                    weekType = DIVISION_ROUND;
                } else if (TextUtils.equals(value, "20")) {
                    weekType = CHAMPIONSHIP_ROUND;
                } else if (TextUtils.equals(value, "21")) {
                    weekType = PRO_BOWL;
                } else if (TextUtils.equals(value, "22")) {
                    weekType = SUPER_BOWL;
                }
            }
            return weekType;
        }

        /**
         * Limits getWeekType's return value to the nine codes above, so annotation-aware lint
         * checks can flag other ints.
         */
        @IntDef({UNDEFINED, HALL_OF_GAME, PRE_WEEK, REG_WEEK, WILD_CARD_ROUND,
                DIVISION_ROUND, CHAMPIONSHIP_ROUND, PRO_BOWL, SUPER_BOWL})
        private @interface NFL_WEEK_TYPE {
        }

    }
}

/*
 * Groups a team's box-score statistics. Several typed views are filled from the same source
 * object, so one section of the data feeds more than one bean.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.android.nfl.bean.player.PassingStat;
import com.garlavo.android.nfl.bean.player.RushingStat;
import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;

public class TeamStats implements Serializable {
    private PassingStat passingStats;
    private RushingStat rushingStats;
    private TotalStats totalStats;
    private OffensiveStats offensiveConversionStats;
    private String turnovers;
    /**
     * Filled from the "offensiveConversionStats" object, the same source as the
     * offensiveConversionStats field, so its attempt and success counts come from that section.
     */
    @AutoFill(key = "offensiveConversionStats")
    private RedZone redZone;
    private Penalties penaltyStats;
    /**
     * Both touchDowns and totalYds read the "totalStats" object, the data that also fills
     * totalStats, and each picks out its own field.
     */
    @AutoFill(key = "totalStats")
    private TouchDowns touchDowns;
    private FieldGoal fieldGoalStats;
    @AutoFill(key = "totalStats")
    private TotalYds totalYds;

    public TeamStats() {
    }

    public PassingStat getPassingStats() {
        return passingStats;
    }

    public RushingStat getRushingStats() {
        return rushingStats;
    }

    public TotalStats getTotalStats() {
        return totalStats;
    }

    public OffensiveStats getOffensiveConversionStats() {
        return offensiveConversionStats;
    }

    public String getTurnovers() {
        return turnovers;
    }

    public RedZone getRedZones() {
        return redZone;
    }

    public Penalties getPenaltyStats() {
        return penaltyStats;
    }

    public TouchDowns getTouchDowns() {
        return touchDowns;
    }

    public FieldGoal getFieldGoalStats() {
        return fieldGoalStats;
    }

    public TotalYds getTotalYds() {
        return totalYds;
    }
}

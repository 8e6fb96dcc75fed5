/*
 * Read-only wrapper that exposes a TeamScore bean's abbreviation and its points for each quarter
 * and for overtime, returning the bean's strings unchanged.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.TeamScore;

public class UITeamScore extends BoxScoreItem {
    private TeamScore teamScore;

    public UITeamScore(TeamScore ts){
        // A null score becomes an empty TeamScore, so the getters never dereference null and
        // instead return whatever that empty bean holds.
        if(ts == null){
            teamScore = new TeamScore();
            return;
        }
        teamScore = ts;
    }

    public String getTeamName(){
        return teamScore.getAbbr();
    }

    public String getQuarterOne(){
        return teamScore.getPointQ1();
    }

    public String getGetQuarterTwo(){
        return teamScore.getPointQ2();
    }

    public String getGetQuarterThree(){
        return teamScore.getPointQ3();
    }

    public String getGetQuarterFour(){
        return teamScore.getPointQ4();
    }

    public String getGetQuarterOt(){
        return teamScore.getPointOT();
    }

}

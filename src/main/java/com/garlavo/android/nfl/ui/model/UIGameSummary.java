/*
 * Builds the list of scoring-summary rows from a game summary, dropping plays whose scoring type
 * is PAT or PAT2 in any letter case. Each kept play is wrapped in a UIGamePbpRow and given the box
 * score's home and away scores. When no box score is passed, both scores are null, which makes the
 * row look up its logo by team id.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScore;
import com.garlavo.android.nfl.bean.GameSummary;
import com.garlavo.android.nfl.bean.SummaryPlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UIGameSummary implements Serializable {

    private static final long serialVersionUID = -885900288295983012L;

    private List<UIGamePbpRow> plays = new ArrayList<>();

    public UIGameSummary(GameSummary protocolGameSummary, BoxScore boxScore) {
        if (protocolGameSummary != null && protocolGameSummary.getPlays() != null && !protocolGameSummary.getPlays().isEmpty()) {
            List<SummaryPlay> summaryPlays = protocolGameSummary.getPlays();
            for (SummaryPlay play : summaryPlays) {
                // A null scoring type passes this filter, since equalsIgnoreCase(null) returns
                // false.
                if (!"PAT".equalsIgnoreCase(play.getScoringType()) &&
                        !"PAT2".equalsIgnoreCase(play.getScoringType())
                        ) {
                    UIGamePbpRow uiPlay = new UIGamePbpRow(play);
                    uiPlay.setHomeTeamScore(boxScore != null ? boxScore.getHomeTeamScore() : null);
                    uiPlay.setAwayTeamScore(boxScore != null ? boxScore.getAwayTeamScore() : null);
                    plays.add(uiPlay);
                }
            }
        }
    }

    public List<UIGamePbpRow> getUiSummaryPlays() {
        return plays;
    }
}

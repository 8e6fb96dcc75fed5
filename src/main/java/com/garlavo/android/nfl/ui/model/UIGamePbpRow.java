/*
 * Adapts one play, either a full play-by-play row or a scoring-summary play, to the fields a play
 * list shows. Each getter checks the runtime type of the wrapped source and reads the matching
 * field. When the source is neither type it falls back to an empty string, zero or null. The row
 * also carries mutable list state, and for summary plays the home and away scores that getTeamLogo
 * uses to map a team id to a team code.
 */
package com.garlavo.android.nfl.ui.model;

import android.text.TextUtils;

import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.GamePbp;
import com.garlavo.android.nfl.bean.SummaryPlay;
import com.garlavo.android.nfl.bean.TeamScore;
import com.garlavo.android.nfl.bean.Teams;

import java.io.Serializable;

public class UIGamePbpRow implements Serializable {

    private static final long serialVersionUID = -1056254743537500556L;

    /**
     * Held as Serializable so one class can wrap both play types; the instanceof checks below
     * decide which fields exist.
     */
    private Serializable source;
    private boolean expanded;
    /**
     * Plain flag stored for the list binder; nothing in this class reads it.
     */
    private boolean bindViewRequestFromItemAnimator;

    /**
     * Set only for summary plays; when both scores are present, getTeamLogo maps the play's team
     * id through them.
     */
    private TeamScore homeTeamScore;

    private TeamScore awayTeamScore;


    public UIGamePbpRow(Serializable source) {
        this.source = source;
    }

    /**
     * Reads the archive timecode as hours:minutes:seconds and converts it to a millisecond offset;
     * for example "01:02:03" gives 3600000 + 120000 + 3000 = 3723000. An empty timecode or a
     * non-PbpRow source gives 0, and a part that does not parse counts as 0.
     */
    public long getPlayTimeInVideo() {
        long position = 0;

        if (source instanceof GamePbp.PbpRow) {
            String time = ((GamePbp.PbpRow) source).getArchiveTCIN();
            if (!TextUtils.isEmpty(time)) {
                String[] times = time.split(":");
                position += parseInt(times[0]) * 60 * 60 * 1000;
                position += parseInt(times[1]) * 60 * 1000;
                position += parseInt(times[2]) * 1000;
            }
        }

        return position;
    }

    private int parseInt(String string) {
        int value;
        if (!TextUtils.isEmpty(string)) {
            try {
                value = Integer.valueOf(string);
            } catch (Exception e) {
                value = 0;
            }
        } else {
            value = 0;
        }
        return value;
    }

    public String getEventId() {
        return source instanceof GamePbp.PbpRow ? ((GamePbp.PbpRow) source).getEventId() : null;
    }

    public String getTeamId() {
        if (source instanceof GamePbp.PbpRow) {
            return ((GamePbp.PbpRow) source).getPossessionTeam();
        }
        if (source instanceof SummaryPlay) {
            return ((SummaryPlay) source).getTeamId();
        }
        return "";
    }

    /**
     * Returns 0 for a source of neither type, which UIGamePbp files under overtime.
     */
    public int getQuarter() {
        if (source instanceof GamePbp.PbpRow) {
            return ((GamePbp.PbpRow) source).getQuarter();
        }
        if (source instanceof SummaryPlay) {
            return ((SummaryPlay) source).getQuarter();
        }
        return 0;
    }

    public String getPbpTime() {
        if (source instanceof GamePbp.PbpRow) {
            return ((GamePbp.PbpRow) source).getClockTime();
        }
        if (source instanceof SummaryPlay) {
            return ((SummaryPlay) source).getTime();
        }
        return "";
    }

    public String getPlayDescription() {
        if (source instanceof GamePbp.PbpRow) {
            return ((GamePbp.PbpRow) source).getPlayDescription();
        }
        if (source instanceof SummaryPlay) {
            return ((SummaryPlay) source).getPlayDescription();
        }
        return "";
    }

    /**
     * A PbpRow looks up its logo by the possession team code. A SummaryPlay is looked up by its
     * team id when either score is missing. With both scores set, its team id is matched against
     * the home score, then the away score, and that side's abbreviation is looked up; an id
     * matching neither side leaves the URL empty. Any miss returns "" rather than null.
     */
    public String getTeamLogo() {
        String teamLogoUrl = "";
        if (source instanceof GamePbp.PbpRow) {
            Teams.Team team = TeamHelper.getInstance().getPbpTeamByCode(((GamePbp.PbpRow) source).getPossessionTeam());
            if (team != null) {
                teamLogoUrl = team.getTeamLogoUrl(Teams.Team.TEAM_LOGO_SMALL);
            }
        } else if (source instanceof SummaryPlay) {
            Teams.Team team = null;
            if (homeTeamScore == null || awayTeamScore == null) {
                team = TeamHelper.getInstance().getTeamById(((SummaryPlay) source).getTeamId());
            } else {
                if (((SummaryPlay) source).getTeamId() != null && ((SummaryPlay) source).getTeamId().equals(homeTeamScore.getTeamId())) {
                    team = TeamHelper.getInstance().getTeamByCode(homeTeamScore.getAbbr());
                } else if (((SummaryPlay) source).getTeamId() != null && ((SummaryPlay) source).getTeamId().equals(awayTeamScore.getTeamId())) {
                    team = TeamHelper.getInstance().getTeamByCode(awayTeamScore.getAbbr());
                }
            }
            if (team != null) {
                teamLogoUrl = team.getTeamLogoUrl(Teams.Team.TEAM_LOGO_SMALL);
            }
        }

        return teamLogoUrl;
    }

    /**
     * For a PbpRow with a team id and a positive down, builds the down-and-distance line: down 3
     * and distance 7 give "3RD & 7 at " followed by the yard line, and downs above 3 take the TH
     * suffix. An empty team id gives "", a down of 0 or less leaves the title null, and a
     * SummaryPlay shows its scoring type.
     */
    public String getDescriptionTitle() {
        String title = null;
        if (source instanceof GamePbp.PbpRow) {
            String teamId = ((GamePbp.PbpRow) source).getTeamId();
            if (TextUtils.isEmpty(teamId)) {
                title = "";
            } else {
                int down = ((GamePbp.PbpRow) source).getDown();
                if (down > 0) {
                    switch (down) {
                        case 1:
                            title = down + "ST & " + ((GamePbp.PbpRow) source).getDistance() + " at " + ((GamePbp.PbpRow) source).getYardLine();
                            break;
                        case 2:
                            title = down + "ND & " + ((GamePbp.PbpRow) source).getDistance() + " at " + ((GamePbp.PbpRow) source).getYardLine();
                            break;
                        case 3:
                            title = down + "RD & " + ((GamePbp.PbpRow) source).getDistance() + " at " + ((GamePbp.PbpRow) source).getYardLine();
                            break;
                        default:
                            title = down + "TH & " + ((GamePbp.PbpRow) source).getDistance() + " at " + ((GamePbp.PbpRow) source).getYardLine();
                    }
                }
            }
        } else if (source instanceof SummaryPlay) {
            title = ((SummaryPlay) source).getScoringType();
        } else {
            title = "";
        }
        return title;
    }

    public String getArchiveTCIN() {
        return source instanceof GamePbp.PbpRow ? ((GamePbp.PbpRow) source).getArchiveTCIN() : null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setIsExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isBindViewRequestFromItemAnimator() {
        return bindViewRequestFromItemAnimator;
    }

    public void setBindViewRequestFromItemAnimator(boolean bindViewRequestFromItemAnimator) {
        this.bindViewRequestFromItemAnimator = bindViewRequestFromItemAnimator;
    }

    /**
     * True when the row has nothing to open: always for a summary play, and for a PbpRow only when
     * both the event id and the archive timecode are empty.
     */
    public boolean itemUnable() {
        if (source instanceof GamePbp.PbpRow) {
            return TextUtils.isEmpty(((GamePbp.PbpRow) source).getEventId()) &&
                    TextUtils.isEmpty(((GamePbp.PbpRow) source).getArchiveTCIN());
        } else {
            return true;
        }
    }

    public TeamScore getHomeTeamScore() {
        return homeTeamScore;
    }

    public void setHomeTeamScore(TeamScore homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public TeamScore getAwayTeamScore() {
        return awayTeamScore;
    }

    public void setAwayTeamScore(TeamScore awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }
}

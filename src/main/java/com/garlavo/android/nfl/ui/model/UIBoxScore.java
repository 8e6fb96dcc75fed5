/*
 * Turns one BoxScore into flat lists of BoxScoreItem rows so that headers, score lines and stat
 * rows can sit in a single sequence. The constructor first wraps each side's stats in a UIStats
 * and the summary in a UIGameSummary, then runs three builders that each fill one list. The away
 * and home lists hold a score section, merged team-stat rows and one team's player stats. The
 * plays list holds the scores, a team-name header and merged rows from the players' team stats. A
 * merged row is created from an away stat and receives the home value only when the home stat at
 * the same position is of the same type.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BigPlayers;
import com.garlavo.android.nfl.bean.BoxScore;
import com.garlavo.android.nfl.bean.BoxScoreItem;
import com.garlavo.android.nfl.bean.FieldGoal;
import com.garlavo.android.nfl.bean.FirstDowns;
import com.garlavo.android.nfl.bean.OffensiveStats;
import com.garlavo.android.nfl.bean.Penalties;
import com.garlavo.android.nfl.bean.RedZone;
import com.garlavo.android.nfl.bean.TotalStats;
import com.garlavo.android.nfl.bean.TotalYds;
import com.garlavo.android.nfl.bean.TouchDowns;
import com.garlavo.android.nfl.bean.TurnOver;
import com.garlavo.android.nfl.bean.player.PassingStat;
import com.garlavo.android.nfl.bean.player.PlayerStatsTitle;
import com.garlavo.android.nfl.bean.player.RushingStat;
import com.garlavo.android.nfl.bean.player.TeamNameTitle;
import com.garlavo.android.nfl.bean.player.TeamScoreTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UIBoxScore implements Serializable{
    private static final long serialVersionUID = -6177391884638410158L;
    /**
     * Stays null when the constructor receives null, which is why getBigPlayer checks it.
     */
    private BoxScore boxScore;
    /**
     * Both UIStats are created once in the constructor and read by all three builders; they stay
     * null when there is no box score.
     */
    private UIStats uiStatsHome;
    private UIStats uiStatsAway;
    private UIGameSummary uiGameSummary;
    /**
     * Each list starts empty and is filled only by the constructor. The getters return these same
     * list objects, so a caller that changes a returned list changes this object's state.
     */
    private List<BoxScoreItem> awayBoxScoreItems = new ArrayList<>();
    private List<BoxScoreItem> homeBoxScoreItems = new ArrayList<>();
    /**
     * Built from getTeamListPlayer rather than getTeamList, and it recognizes eleven stat types
     * where the away and home lists recognize five.
     */
    private List<BoxScoreItem> boxScorePlays = new ArrayList<>();

    /**
     * With a null box score nothing is built: the three lists stay empty and the stats and summary
     * getters return null. The two UIStats must exist before any builder runs, because every
     * builder reads both sides. The three builders each write only their own list, so their order
     * among themselves does not change the result.
     */
    public UIBoxScore(BoxScore boxScore){
        if (boxScore != null){
            this.boxScore = boxScore;
            uiStatsHome = new UIStats(boxScore.getHomeState());
            uiStatsAway = new UIStats(boxScore.getAwayState());
            uiGameSummary = new UIGameSummary(boxScore.getGameSummary(), boxScore);
            buildAwayBoxScoreItems();
            buildHomeBoxScoreItems();
            buildBoxScorePlays();
        }
    }

    /**
     * Resulting layout: team-score header, away score, home score, team-name header, then one row
     * per recognized away stat with the home value merged in where the types line up.
     */
    private void buildBoxScorePlays() {
        boxScorePlays.add(new TeamScoreTitle());
        if (boxScore != null) {
            boxScorePlays.add(boxScore.getAwayTeamScore());
            boxScorePlays.add(boxScore.getHomeTeamScore());
        }
        boxScorePlays.add(new TeamNameTitle());

        // Each away item of a recognized type becomes a new UI row holding only the away value. An
        // item of any other type produces no row, so the row list can be shorter than awayItems
        // and its positions can shift against it.
        List<BoxScoreItem> awayItems = uiStatsAway.getTeamListPlayer();
        List<BoxScoreItem> boxScoreItems = new ArrayList<>();
        if (awayItems != null && awayItems.size() > 0){
            for (BoxScoreItem boxScoreItem : awayItems){
                if (boxScoreItem instanceof PassingStat){
                    UITeamPassingStat teamPassingStat = new UITeamPassingStat();
                    teamPassingStat.setPassingYardsAway(((PassingStat) boxScoreItem).getStatsTwo());
                    boxScoreItems.add(teamPassingStat);
                } else if (boxScoreItem instanceof RushingStat){
                    UITeamRushingStat teamRushingStat = new UITeamRushingStat();
                    teamRushingStat.setRushingYardsAway(((RushingStat) boxScoreItem).getStatsTwo());
                    boxScoreItems.add(teamRushingStat);
                } else if (boxScoreItem instanceof TotalYds){
                    UITotalYds totalYds = new UITotalYds();
                    totalYds.setTotalYdsAway(((TotalYds) boxScoreItem).getTotalYards());
                    boxScoreItems.add(totalYds);
                } else if (boxScoreItem instanceof TotalStats){
                    UITotalStats totalStats = new UITotalStats();
                    totalStats.setTimeOfPossessionAway(((TotalStats) boxScoreItem).getTimeOfPossession());
                    boxScoreItems.add(totalStats);
                } else if (boxScoreItem instanceof TurnOver){
                    UITurnOver turnOver = new UITurnOver();
                    turnOver.setTurnoversAway(((TurnOver) boxScoreItem).getTurnovers());
                    boxScoreItems.add(turnOver);
                } else if (boxScoreItem instanceof FirstDowns){
                    UIFirstDowns firstDowns = new UIFirstDowns();
                    firstDowns.setFirstDownAway(((FirstDowns) boxScoreItem).getFirstDowns());
                    boxScoreItems.add(firstDowns);
                }else if (boxScoreItem instanceof OffensiveStats){
                    UIOffensiveStats uiOffensiveStats = new UIOffensiveStats();
                    uiOffensiveStats.setThirdDownAway(((OffensiveStats) boxScoreItem).getThirdDownAttempts());
                    boxScoreItems.add(uiOffensiveStats);
                }else if (boxScoreItem instanceof RedZone){
                    UIRedZone uiRedZone = new UIRedZone();
                    uiRedZone.setRedZoneAway(((RedZone) boxScoreItem).getRedZone());
                    boxScoreItems.add(uiRedZone);
                }else if (boxScoreItem instanceof Penalties){
                    UIPenalties uiPenalties = new UIPenalties();
                    uiPenalties.setPenaltiesAway(((Penalties) boxScoreItem).getPenalties());
                    boxScoreItems.add(uiPenalties);
                }else if (boxScoreItem instanceof TouchDowns){
                    UITouchDowns uiTouchDowns = new UITouchDowns();
                    uiTouchDowns.setTouchDownAway(((TouchDowns) boxScoreItem).getTotalTouchdowns());
                    boxScoreItems.add(uiTouchDowns);
                }else if (boxScoreItem instanceof FieldGoal){
                    UIFieldGoal uiFieldGoal = new UIFieldGoal();
                    uiFieldGoal.setFiedGoalAway(((FieldGoal) boxScoreItem).getFieldGoal());
                    boxScoreItems.add(uiFieldGoal);
                }

            }
        }

        // Home values are merged by position: row i receives a value only when homeItems at i is
        // the matching stat type. If there are more rows than home items, the whole merge is
        // skipped and every row keeps only its away value. Example: four rows and three home items
        // give no home values; four rows and five home items compare rows 0 to 3 with home items 0
        // to 3.
        List<BoxScoreItem> homeItems = uiStatsHome.getTeamListPlayer();
        if (homeItems != null && homeItems.size() > 0){
            if (boxScoreItems.size() <= homeItems.size()){
                for (int i = 0; i < boxScoreItems.size(); i++){
                    if (homeItems.get(i) instanceof PassingStat && boxScoreItems.get(i) instanceof UITeamPassingStat){
                        ((UITeamPassingStat) boxScoreItems.get(i)).setPassingYardsHome(((PassingStat) homeItems.get(i)).getStatsTwo());
                    } else if (homeItems.get(i) instanceof RushingStat && boxScoreItems.get(i) instanceof UITeamRushingStat){
                        ((UITeamRushingStat) boxScoreItems.get(i)).setRushingYardsHome(((RushingStat) homeItems.get(i)).getStatsTwo());
                    } else if (homeItems.get(i) instanceof TotalYds && boxScoreItems.get(i) instanceof UITotalYds){
                        ((UITotalYds) boxScoreItems.get(i)).setTotalYdsHome(((TotalYds) homeItems.get(i)).getTotalYards());
                    } else if (homeItems.get(i) instanceof TotalStats && boxScoreItems.get(i) instanceof UITotalStats){
                        ((UITotalStats) boxScoreItems.get(i)).setTimeOfPossessionHome(((TotalStats) homeItems.get(i)).getTimeOfPossession());
                    } else if (homeItems.get(i) instanceof TurnOver && boxScoreItems.get(i) instanceof UITurnOver){
                        ((UITurnOver) boxScoreItems.get(i)).setTurnoversHome(((TurnOver) homeItems.get(i)).getTurnovers());
                    }else if (homeItems.get(i) instanceof FirstDowns && boxScoreItems.get(i) instanceof UIFirstDowns){
                        ((UIFirstDowns) boxScoreItems.get(i)).setFirstDownHome(((FirstDowns) homeItems.get(i)).getFirstDowns());
                    }else if (homeItems.get(i) instanceof OffensiveStats && boxScoreItems.get(i) instanceof UIOffensiveStats){
                        ((UIOffensiveStats) boxScoreItems.get(i)).setThirdDownHome(((OffensiveStats) homeItems.get(i)).getThirdDownAttempts());
                    }else if (homeItems.get(i) instanceof RedZone && boxScoreItems.get(i) instanceof UIRedZone){
                        ((UIRedZone) boxScoreItems.get(i)).setRedZoneHome(((RedZone) homeItems.get(i)).getRedZone());
                    }else if (homeItems.get(i) instanceof Penalties && boxScoreItems.get(i) instanceof UIPenalties){
                        ((UIPenalties) boxScoreItems.get(i)).setPenaltiesHome(((Penalties) homeItems.get(i)).getPenalties());
                    }else if (homeItems.get(i) instanceof TouchDowns && boxScoreItems.get(i) instanceof UITouchDowns){
                        ((UITouchDowns) boxScoreItems.get(i)).setTouchDownHome(((TouchDowns) homeItems.get(i)).getTotalTouchdowns());
                    }else if (homeItems.get(i) instanceof FieldGoal && boxScoreItems.get(i) instanceof UIFieldGoal){
                        ((UIFieldGoal) boxScoreItems.get(i)).setFiedGoalHome(((FieldGoal) homeItems.get(i)).getFieldGoal());
                    }
                }
            }
        }
        // The merged rows are appended after the four header and score entries, so the first of
        // them sits at index 4.
        boxScorePlays.addAll(boxScoreItems);
    }


    /**
     * Builds the away tab. It adds the score header and both scores, then team-stat rows from
     * getTeamList for the five types handled here. After those come the player-stats header and
     * the away player list, and last of all a team-stats header inserted in front of the team
     * rows.
     */
    private void buildAwayBoxScoreItems() {
        awayBoxScoreItems.add(new TeamScoreTitle());
        if (boxScore != null) {
            awayBoxScoreItems.add(boxScore.getAwayTeamScore());
            awayBoxScoreItems.add(boxScore.getHomeTeamScore());
        }
        // Same conversion as in buildBoxScorePlays, but over getTeamList and only for passing,
        // rushing, total stats, turnovers and offensive stats; other types are dropped.
        List<BoxScoreItem> awayItems = uiStatsAway.getTeamList();
        List<BoxScoreItem> boxScoreItems = new ArrayList<>();
        if (awayItems != null && awayItems.size() > 0){
            for (BoxScoreItem boxScoreItem : awayItems){
                if (boxScoreItem instanceof PassingStat){
                    UITeamPassingStat teamPassingStat = new UITeamPassingStat();
                    teamPassingStat.setPassingYardsAway(((PassingStat) boxScoreItem).getStatsTwo());
                    boxScoreItems.add(teamPassingStat);
                } else if (boxScoreItem instanceof RushingStat){
                    UITeamRushingStat teamRushingStat = new UITeamRushingStat();
                    teamRushingStat.setRushingYardsAway(((RushingStat) boxScoreItem).getStatsTwo());
                    boxScoreItems.add(teamRushingStat);
                } else if (boxScoreItem instanceof TotalStats){
                    UITotalStats totalStats = new UITotalStats();
                    totalStats.setTimeOfPossessionAway(((TotalStats) boxScoreItem).getTimeOfPossession());
                    boxScoreItems.add(totalStats);
                } else if (boxScoreItem instanceof TurnOver){
                    UITurnOver turnOver = new UITurnOver();
                    turnOver.setTurnoversAway(((TurnOver) boxScoreItem).getTurnovers());
                    boxScoreItems.add(turnOver);
                } else if (boxScoreItem instanceof OffensiveStats){
                    UIOffensiveStats uiOffensiveStats = new UIOffensiveStats();
                    uiOffensiveStats.setThirdDownAway(((OffensiveStats) boxScoreItem).getThirdDownAttempts());
                    boxScoreItems.add(uiOffensiveStats);
                }

            }
        }

        // Same positional merge as in buildBoxScorePlays: the home value is set only where types
        // match at the same index, and the merge is skipped entirely if there are fewer home items
        // than rows.
        List<BoxScoreItem> homeItems = uiStatsHome.getTeamList();
        if (homeItems != null && homeItems.size() > 0){
            if (boxScoreItems.size() <= homeItems.size()){
                for (int i = 0; i < boxScoreItems.size(); i++){
                    if (homeItems.get(i) instanceof PassingStat && boxScoreItems.get(i) instanceof UITeamPassingStat){
                        ((UITeamPassingStat) boxScoreItems.get(i)).setPassingYardsHome(((PassingStat) homeItems.get(i)).getStatsTwo());
                    } else if (homeItems.get(i) instanceof RushingStat && boxScoreItems.get(i) instanceof UITeamRushingStat){
                        ((UITeamRushingStat) boxScoreItems.get(i)).setRushingYardsHome(((RushingStat) homeItems.get(i)).getStatsTwo());
                    } else if (homeItems.get(i) instanceof TotalStats && boxScoreItems.get(i) instanceof UITotalStats){
                        ((UITotalStats) boxScoreItems.get(i)).setTimeOfPossessionHome(((TotalStats) homeItems.get(i)).getTimeOfPossession());
                    } else if (homeItems.get(i) instanceof TurnOver && boxScoreItems.get(i) instanceof UITurnOver){
                        ((UITurnOver) boxScoreItems.get(i)).setTurnoversHome(((TurnOver) homeItems.get(i)).getTurnovers());
                    }else if (homeItems.get(i) instanceof OffensiveStats && boxScoreItems.get(i) instanceof UIOffensiveStats){
                        ((UIOffensiveStats) boxScoreItems.get(i)).setThirdDownHome(((OffensiveStats) homeItems.get(i)).getThirdDownAttempts());
                    }
                }
            }
        }
        awayBoxScoreItems.addAll(boxScoreItems);

        // The player section always follows the team rows; a null player list leaves just this
        // header.
        awayBoxScoreItems.add(new PlayerStatsTitle());
        if (uiStatsAway.getPlayerList() != null){
            awayBoxScoreItems.addAll(uiStatsAway.getPlayerList());
        }
        // When called from the constructor, the list already holds the score header, two score
        // entries and the player-stats header. Its size is therefore at least four, and the
        // team-stats header always lands at index 3, right after the two scores and before the
        // first team row.
        if (awayBoxScoreItems.size() > 3){
            awayBoxScoreItems.add(3, new UITeamStatsTitle());
        }
    }

    /**
     * Builds the same header and team rows as the away list, with away values from uiStatsAway and
     * home values from uiStatsHome. It differs only in taking its player section from uiStatsHome.
     */
    private void buildHomeBoxScoreItems() {
        homeBoxScoreItems.add(new TeamScoreTitle());
        if (boxScore != null) {
            homeBoxScoreItems.add(boxScore.getAwayTeamScore());
            homeBoxScoreItems.add(boxScore.getHomeTeamScore());
        }
        List<BoxScoreItem> awayItems = uiStatsAway.getTeamList();
        List<BoxScoreItem> boxScoreItems = new ArrayList<>();
        if (awayItems != null && awayItems.size() > 0){
            for (BoxScoreItem boxScoreItem : awayItems){
                if (boxScoreItem instanceof PassingStat){
                    UITeamPassingStat teamPassingStat = new UITeamPassingStat();
                    teamPassingStat.setPassingYardsAway(((PassingStat) boxScoreItem).getStatsTwo());
                    boxScoreItems.add(teamPassingStat);
                } else if (boxScoreItem instanceof RushingStat){
                    UITeamRushingStat teamRushingStat = new UITeamRushingStat();
                    teamRushingStat.setRushingYardsAway(((RushingStat) boxScoreItem).getStatsTwo());
                    boxScoreItems.add(teamRushingStat);
                } else if (boxScoreItem instanceof TotalStats){
                    UITotalStats totalStats = new UITotalStats();
                    totalStats.setTimeOfPossessionAway(((TotalStats) boxScoreItem).getTimeOfPossession());
                    boxScoreItems.add(totalStats);
                } else if (boxScoreItem instanceof TurnOver){
                    UITurnOver turnOver = new UITurnOver();
                    turnOver.setTurnoversAway(((TurnOver) boxScoreItem).getTurnovers());
                    boxScoreItems.add(turnOver);
                } else if (boxScoreItem instanceof OffensiveStats){
                    UIOffensiveStats uiOffensiveStats = new UIOffensiveStats();
                    uiOffensiveStats.setThirdDownAway(((OffensiveStats) boxScoreItem).getThirdDownAttempts());
                    boxScoreItems.add(uiOffensiveStats);
                }

            }
        }

        // The merge follows the same rule as the away list, so the team rows of both lists come
        // out with the same values.
        List<BoxScoreItem> homeItems = uiStatsHome.getTeamList();
        if (homeItems != null && homeItems.size() > 0){
            if (boxScoreItems.size() <= homeItems.size()){
                for (int i = 0; i < boxScoreItems.size(); i++){
                    if (homeItems.get(i) instanceof PassingStat && boxScoreItems.get(i) instanceof UITeamPassingStat){
                        ((UITeamPassingStat) boxScoreItems.get(i)).setPassingYardsHome(((PassingStat) homeItems.get(i)).getStatsTwo());
                    } else if (homeItems.get(i) instanceof RushingStat && boxScoreItems.get(i) instanceof UITeamRushingStat){
                        ((UITeamRushingStat) boxScoreItems.get(i)).setRushingYardsHome(((RushingStat) homeItems.get(i)).getStatsTwo());
                    } else if (homeItems.get(i) instanceof TotalStats && boxScoreItems.get(i) instanceof UITotalStats){
                        ((UITotalStats) boxScoreItems.get(i)).setTimeOfPossessionHome(((TotalStats) homeItems.get(i)).getTimeOfPossession());
                    } else if (homeItems.get(i) instanceof TurnOver && boxScoreItems.get(i) instanceof UITurnOver){
                        ((UITurnOver) boxScoreItems.get(i)).setTurnoversHome(((TurnOver) homeItems.get(i)).getTurnovers());
                    }else if (homeItems.get(i) instanceof OffensiveStats && boxScoreItems.get(i) instanceof UIOffensiveStats){
                        ((UIOffensiveStats) boxScoreItems.get(i)).setThirdDownHome(((OffensiveStats) homeItems.get(i)).getThirdDownAttempts());
                    }
                }
            }
        }
        homeBoxScoreItems.addAll(boxScoreItems);
        homeBoxScoreItems.add(new PlayerStatsTitle());
        // A null home player list leaves only the player-stats header in that section.
        if (uiStatsHome.getPlayerList() != null){
            homeBoxScoreItems.addAll(uiStatsHome.getPlayerList());
        }
        // Inserted at index 3 for the same reason as in the away list: directly after the two
        // score entries.
        if (homeBoxScoreItems.size() > 3){
            homeBoxScoreItems.add(3, new UITeamStatsTitle());
        }
    }

    /**
     * This getter and the next two return null when the constructor received a null box score.
     */
    public UIStats getUiStatsHome() {
        return uiStatsHome;
    }

    public UIStats getUiStatsAway() {
        return uiStatsAway;
    }

    public UIGameSummary getUiGameSummary() {
        return uiGameSummary;
    }

    /**
     * Returns the internal list itself; it is empty when there was no box score.
     */
    public List<BoxScoreItem> getAwayBoxScoreItemList(){
        return awayBoxScoreItems;
    }

    public List<BoxScoreItem> getHomeBoxScoreItemList(){
        return homeBoxScoreItems;
    }

    /**
     * Begins with the team-score header, the two score entries and the team-name header, then the
     * merged player-team-stat rows.
     */
    public List<BoxScoreItem> getBoxScorePlayList(){
        return boxScorePlays;
    }

    /**
     * Reads through to the box score on each call and returns null when there was none.
     */
    public BigPlayers getBigPlayer(){
        return boxScore != null ? boxScore.getBigPlays() : null;
    }

}

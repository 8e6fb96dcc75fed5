/*
 * Keeps one process-wide copy of the team list and three lookup maps built from it. setTeams fills
 * them, and the getters and getTeamListSorted read them. setTeams replaces the list, puts each
 * non-null team into the maps keyed by code, by stat code and by id, and then tells every
 * registered TeamActionsCallback. getTeamListSorted reorders the franchise teams so that the
 * user's favourites from PersonalManager come first. setTeamLogo is a static helper that builds a
 * logo URL from configuration and has an image view load it.
 */
package com.garlavo.android.nfl.assists.helper;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.ArrayList;
import java.util.Iterator;

public class TeamHelper {

    /**
     * volatile so that the double-checked test in getInstance sees a fully built instance when it
     * runs on another thread.
     */
    private static volatile TeamHelper instance = null;

    private ArrayMap<String, Teams.Team> teamsByCode = new ArrayMap<>();
    /**
     * Keyed by stat code, or by the plain code when a team has no stat code, so getPbpTeamByCode
     * can find every non-null team.
     */
    private ArrayMap<String, Teams.Team> teamsByStatCode = new ArrayMap<>();
    private ArrayMap<String, Teams.Team> teamsById = new ArrayMap<>();
    /**
     * sortedTeams only holds the last result returned by getTeamListSorted.
     */
    private ArrayList<Teams.Team> teams = new ArrayList<>(), sortedTeams;
    private final ArrayList<TeamActionsCallback> teamActionsCallbacks = new ArrayList<>();

    public static TeamHelper getInstance() {
        if (instance == null) {
            synchronized (TeamHelper.class) {
                if (instance == null) {
                    instance = new TeamHelper();
                }
            }
        }

        return instance;
    }

    private TeamHelper() {
    }

    public boolean isInitialized() {
        // True only after setTeams has stored a non-empty list.
        return teams != null && !teams.isEmpty();
    }

    public void setTeams(Teams teams) {
        // A null wrapper or a null list is ignored: the previous teams stay in place and no
        // callback is told.
        if (teams != null && teams.getTeams() != null) {
            this.teams = teams.getTeams();

            for (Teams.Team t : this.teams) {
                if (t != null) {
                    // When two teams share a key, the later one in list order is the one the map
                    // keeps.
                    teamsByCode.put(t.getCode(), t);
                    teamsByStatCode.put(t.getStatCode() != null ? t.getStatCode() : t.getCode(), t);
                    teamsById.put(t.getId(), t);
                }
            }

            // Loops over a copy, so a callback that registers another callback while it is being
            // notified does not cause a ConcurrentModificationException.
            for (TeamActionsCallback callback : new ArrayList<>(teamActionsCallbacks)) {
                callback.onTeamsUpdated(this.teams);
            }
        }
    }

    /**
     * The callback hears of every team list set later through setTeams. Null and callbacks already
     * registered are ignored.
     */
    public synchronized void registerTeamActionCallback(TeamActionsCallback callback) {
        if (callback != null && !teamActionsCallbacks.contains(callback)) {
            teamActionsCallbacks.add(callback);
        }
    }

    public ArrayList<Teams.Team> getTeamList() {
        return teams;
    }

    public Teams.Team getTeamByCode(@NonNull String code) {
        return teamsByCode.get(code);
    }

    public Teams.Team getPbpTeamByCode(String code) {
        return teamsByStatCode.get(code);
    }

    public Teams.Team getTeamById(@NonNull String id) {
        return teamsById.get(id);
    }

    public static void setTeamLogo(@NonNull NLImageView imageView, String teamCode, @Teams.Team.TEAM_LOGO_TYPE int team_logo_type) {
        String imageSizeTag = null;
        // The small and big types, with or without the OW suffix, choose the sImg or bImg size
        // tag. Any other value leaves the tag null when it goes into the URL params.
        switch (team_logo_type) {
            case Teams.Team.TEAM_LOGO_SMALL:
            case Teams.Team.TEAM_LOGO_SMALL_OW:
                imageSizeTag = ConfigurationManager.NLConfigurations.getParam("nl.image.team.logo", "sImg");
                break;

            case Teams.Team.TEAM_LOGO_BIG:
            case Teams.Team.TEAM_LOGO_BIG_OW:
                imageSizeTag = ConfigurationManager.NLConfigurations.getParam("nl.image.team.logo", "bImg");
                break;
        }

        ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams()
                .put("imgSize", imageSizeTag)
                .put("teamCode", teamCode);

        String urlString = ConfigurationManager.NLConfigurations.getUrl("nl.image.team.logo", params);
        imageView.fetchImage(urlString);
    }

    /**
     * Builds a new list on each call: first the franchise teams whose code matches a favourite, in
     * team-list order, then the other franchise teams. For example, teams [A,B,C] with favourites
     * [c] give [C,A,B]. Returns null when teams is null.
     */
    public ArrayList<Teams.Team> getTeamListSorted() {
        if (teams == null) {
            return null;
        }

        ArrayList<Teams.Team> favoriteTeams = new ArrayList<>();
        ArrayList<Teams.Team> allTeams = new ArrayList<>();

        Iterator<Teams.Team> iterator;

        iterator = teams.iterator();
        while (iterator.hasNext()) {
            Teams.Team t = iterator.next();
            if (t != null && t.isFranchiseTeam()) {
                allTeams.add(t);
            }
        }

        // Each entry is compared with a team's code, ignoring case, and not with its id.
        ArrayList<String> favTeamIds = PersonalManager.getDefault().getFavoriteTeams();
        if (favTeamIds != null && !favTeamIds.isEmpty()) {
            iterator = allTeams.iterator();
            while (iterator.hasNext()) {
                Teams.Team t = iterator.next();
                for (String id : favTeamIds) {
                    if (id.equalsIgnoreCase(t.getCode())) {
                        favoriteTeams.add(t);

                        // break stops at the first match, so a team named twice among the
                        // favourites is still added only once.
                        break;
                    }
                }
            }
        }

        iterator = allTeams.iterator();
        while (iterator.hasNext()) {
            Teams.Team t = iterator.next();
            if (favoriteTeams.contains(t)) {
                continue;
            }

            if (t.isFranchiseTeam()) {
                favoriteTeams.add(t);
            }
        }

        sortedTeams = favoriteTeams;
        return sortedTeams;
    }

    public interface TeamActionsCallback {
        void onTeamsUpdated(ArrayList<Teams.Team> teams);
    }
}

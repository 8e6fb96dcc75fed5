/*
 * Wraps one schedule entry for display by pairing the service game record (NLSGame, always
 * required) with an optional live-stats record (Schedule.Game) and deriving from them the state,
 * scores, colours, dates, red-zone text and watch progress that list rows show. Getters that read
 * scores, clock, period or field position prefer the stats record and fall back to the service
 * record or an empty string when it is absent. User preferences from SharedPreferenceManager
 * decide whether score-related text appears at all. The nested UIGameHelper builds the list: it
 * matches both sources by id, sorts by state, drops unavailable games, attaches saved playback
 * positions and moves games of favourite teams to the front.
 */
package com.garlavo.android.nfl.ui.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.application.manager.SharedPreferenceManager;
import com.garlavo.android.nfl.assists.helper.ScheduleHelper;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.android.nfl.assists.helper.TeamHelper;
import com.garlavo.android.nfl.bean.Schedule;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.util.GameUtils;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSTeam;
import com.garlavo.services.personalize.bean.NLSPUserPersonalization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serializable so instances can be passed whole between screens; Comparable orders games by the
 * state captured at construction, and equality and hashing go by the service game id.
 */
public class UIGame implements Serializable, Comparable<UIGame> {
    private static final long serialVersionUID = 7899012821227669956L;
    private static final int defaultColor = Color.parseColor("#ffffff");

    /* view type */
    public static final int VIEW_TYPE_EVENT = 10;
    public static final int VIEW_TYPE_FAVORITE = 20;

    /* game type */
    public static final int VIEW_TYPE_GAME_UPCOMING = 0;
    public static final int VIEW_TYPE_GAME_LIVE = 1;
    public static final int VIEW_TYPE_GAME_ARCHIVE = 3;
    public static final int VIEW_TYPE_GAME_UNAVAILABLE = -1;
    public static final int VIEW_TYPE_NETWORK = 5;
    public static final int VIEW_TYPE_RED_ZONE = 6;


    /**
     * Live-stats record matched by stats id; null when no match was found, so every reader here
     * checks it before use.
     */
    private final Schedule.Game game;
    private final NLSGame nlsGame;
    /**
     * Raw service state captured once at construction; compareTo reads this snapshot, while the
     * state getters read nlsGame on each call.
     */
    private final int gameStateValue;
    private boolean fromFastSwitchingPanel;
    private String watchHistoryPosition;

    private UIUserPersonal userPersonal;
    private UIUserPersonal userPersonalCondensed;

    /**
     * Leaves both sources null and marks the state VIEW_TYPE_GAME_UNAVAILABLE, so compareTo places
     * it like any other unavailable entry.
     */
    UIGame() {
        this.game = null;
        this.nlsGame = null;
        this.gameStateValue = VIEW_TYPE_GAME_UNAVAILABLE;
    }

    /**
     * Shares the source records of the given game; watch position, panel flag and personalization
     * fields are not carried over and start unset.
     */
    UIGame(UIGame uiGame) {
        this(uiGame.getGame(), uiGame.getNlsGame());
    }

    public UIGame(Schedule.Game game, @NonNull NLSGame nlsGame) {
        this.game = game;
        this.nlsGame = nlsGame;
        this.gameStateValue = nlsGame.getGameState().getValue();
    }

    public final Schedule.Game getGame() {
        return game;
    }

    public final NLSGame getNlsGame() {
        return nlsGame;
    }

    public String getId() {
        return nlsGame.getId();
    }

    /**
     * Maps the raw service state to a view type: DVR, archive and pending all collapse to
     * VIEW_TYPE_GAME_ARCHIVE, and any other value becomes VIEW_TYPE_GAME_UNAVAILABLE, which
     * UIGameHelper.filterGames uses to drop the game.
     */
    public int getGameState() {
        switch (nlsGame.getGameState().getValue()) {
            case NLSGame.GAMESTATE_UPCOMING:
                return VIEW_TYPE_GAME_UPCOMING;
            case NLSGame.GAMESTATE_LIVE:
                return VIEW_TYPE_GAME_LIVE;
            case NLSGame.GAMESTATE_DVR:
            case NLSGame.GAMESTATE_ARCHIVE:
            case NLSGame.GAMESTATE_PENDING:
                return VIEW_TYPE_GAME_ARCHIVE;
            default:
                return VIEW_TYPE_GAME_UNAVAILABLE;
        }
    }

    public int getGameStateOriginal() {
        return nlsGame.getGameState().getValue();
    }

    /**
     * Unlike getGameState, pending counts as unavailable here, so a pending game is shown as an
     * archive row but still gets the pending message from getAvailableGamesText.
     */
    public boolean unAvailableGames() {
        switch (getGameStateOriginal()) {
            case NLSGame.GAMESTATE_UPCOMING:
            case NLSGame.GAMESTATE_LIVE:
            case NLSGame.GAMESTATE_DVR:
            case NLSGame.GAMESTATE_ARCHIVE:
                return false;

            default:
                return true;
        }
    }

    /**
     * Returns resolved localized text, not a key: the pending message for pending games and the
     * generic no-data message for every other case.
     */
    public String getAvailableGamesText() {
        if (unAvailableGames() && getGameStateOriginal() == NLSGame.GAMESTATE_PENDING) {
            return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.pending.game");
        }

        return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage");
    }

    /**
     * Differs from getGameState in two ways: non-game events get VIEW_TYPE_EVENT first, and
     * unknown states fall back to the upcoming layout instead of unavailable.
     */
    public int getViewType() {
        if (!nlsGame.isGame()) return VIEW_TYPE_EVENT; //Events
        switch (nlsGame.getGameState().getValue()) {
            case NLSGame.GAMESTATE_UPCOMING:
                return VIEW_TYPE_GAME_UPCOMING; //Upcoming
            case NLSGame.GAMESTATE_LIVE:
                return VIEW_TYPE_GAME_LIVE; //Live
            case NLSGame.GAMESTATE_DVR:
            case NLSGame.GAMESTATE_ARCHIVE:
            case NLSGame.GAMESTATE_PENDING:
                return VIEW_TYPE_GAME_ARCHIVE; //Archive
            default:
                return VIEW_TYPE_GAME_UPCOMING;
        }
    }

    /**
     * Treats DVR and pending games as finished along with archives; the team colour and game-state
     * text methods rely on this grouping.
     */
    public boolean isFinal() {
        return nlsGame.getGameState() == NLSGame.GameState.ARCHIVE ||
                nlsGame.getGameState() == NLSGame.GameState.LIVE_DVR ||
                nlsGame.getGameState() == NLSGame.GameState.PENDING;
    }

    public boolean isLive() {
        return nlsGame.getGameState() == NLSGame.GameState.LIVE;
    }

    public boolean isLiveDVR() {
        return nlsGame.getGameState() == NLSGame.GameState.LIVE_DVR;
    }

    public boolean isUpcoming() {
        return nlsGame.getGameState() == NLSGame.GameState.UPCOMING;
    }

    /**
     * Only live games with scores enabled qualify; a "redzone" grouping decides directly,
     * otherwise the stats field position is checked.
     */
    public boolean isRedZone() {
        if (isLive() && SharedPreferenceManager.getDefault().isShowScore()) {
            if ("redzone".equals(nlsGame.getGrouping()))
                return true;
            if (game != null) {
                String y = game.getY();
                if (!TextUtils.isEmpty(y)) {
                    // Field position is expected as two space-separated tokens, a team code and a
                    // number, e.g. "ABC 15"; any other shape is not a red zone.
                    String[] split = y.split(" ");
                    if (split.length == 2) {
                        // Stays -1 when the number cannot be parsed, which then fails the 0 to 20
                        // range check below.
                        int number = -1;
                        try {
                            number = Integer.valueOf(split[1]);
                        } catch (Exception e) {
                            //NOP
                        }
                        if (number <= 20 && number >= 0) {
                            // True only when the code equals getBallingTeamCode, which is the
                            // opponent of the team marked as balling; e.g. away team balling, home
                            // code "ABC", position "ABC 15" gives true.
                            return getBallingTeamCode().equals(split[0]);
                        }
                    }
                }
            }
        }
        return false;
    }

    public String getGameY() {
        return game != null && game.getY() != null ? game.getY() : "";
    }

    public String getGameDy() {
        return game != null && game.getDy() != null ? game.getDy() : "";
    }

    /**
     * Builds the bottom-line text from down/distance (dy), field position (y) and the blackout/TBD
     * message, joined by " · ". With dy "A" and y "B": not red zone gives "A · B"; red zone gives
     * " · A · B"; red zone with empty dy gives " · B". With scores hidden only the extra-state
     * message (or "") is returned.
     */
    public String getRedZoneDescription() {
        if (SharedPreferenceManager.getDefault().isShowScore()) {
            StringBuilder builder = new StringBuilder();
            if (isRedZone() && !TextUtils.isEmpty(getGameDy())) {
                builder.append(" \u00b7 ");
            }
            builder.append(getGameDy());
            if (isRedZone() || (!TextUtils.isEmpty(getGameY()) && !TextUtils.isEmpty(getGameDy()))) {
                builder.append(" \u00b7 ");
            }
            builder.append(getGameY());
            if (!TextUtils.isEmpty(getExtraStateMsg())) {
                builder.append(" \u00b7 ");
                builder.append(getExtraStateMsg());
            }
            return builder.toString();
        } else {
            return TextUtils.isEmpty(getExtraStateMsg()) ? "" : getExtraStateMsg();
        }

    }

    /**
     * True whenever getRedZoneDescription yields text, so it follows the same score-preference
     * rules.
     */
    public boolean descriptionPanel() {
        return !TextUtils.isEmpty(getRedZoneDescription());
    }

    /**
     * Shows the panel for score text only when scores are enabled, but blackout stations or a
     * blackout/TBD message show it regardless of that preference.
     */
    public boolean isShowBottomPanel() {
        return (!TextUtils.isEmpty(getGameDy()) || !TextUtils.isEmpty(getGameY())) && SharedPreferenceManager.getDefault().isShowScore() ||
                !TextUtils.isEmpty(getBlackoutStations()) || !TextUtils.isEmpty(getExtraStateMsg());
    }

    public boolean isEvent() {
        return !nlsGame.isGame();
    }

    /**
     * Any non-null blackout object counts; its contents are not examined.
     */
    public boolean isBlackOut() {
        return getNlsGame() != null && getNlsGame().getBlackout() != null;
    }

    public boolean isTBD() {
        return getNlsGame() != null && !TextUtils.isEmpty(getNlsGame().getTbd());
    }

    public boolean hasExtraState() {
        return isBlackOut() || isTBD();
    }

    /**
     * Blackout takes priority over TBD. TBD codes "0" to "3" each map to their own localization
     * key and any other non-empty code to the unknown key; returns null when neither applies.
     */
    public String getExtraStateMsg() {
        String result = null;
        if (isBlackOut()) {
            result = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.blackedout");
        } else if (isTBD()) {
            String tbd = getNlsGame().getTbd();
            if ("0".equalsIgnoreCase(tbd)) {
                result = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.ifn");
            } else if ("1".equalsIgnoreCase(tbd)) {
                result = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.tbdfull");
            } else if ("2".equalsIgnoreCase(tbd)) {
                result = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.ppd");
            } else if ("3".equalsIgnoreCase(tbd)) {
                result = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.cnl");
            } else {
                result = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamestate.unknown");
            }
        }
        return result;
    }

    /**
     * Returns the code of the team that does not have the ball: the home code when the away team
     * is balling, the away code when the home team is; "" when the stats record is missing or
     * neither is marked.
     */
    private String getBallingTeamCode() {
        if (isAwayTeamBalling())
            return getHomeTeamCode();
        else if (isHomeTeamBalling())
            return getAwayTeamCode();
        return "";
    }

    public String getClock() {
        return game != null ? game.getClock() : "";
    }

    /**
     * Prefixes the separator so the clock can be appended directly after the state text; empty
     * clock gives "".
     */
    public String getScheduleClock() {
        return TextUtils.isEmpty(getClock()) ? "" : " \u00b7 " + getClock();
    }

    /**
     * game is only dereferenced after getClock returned non-empty, which requires the stats
     * record. The clock shows for numeric periods (e.g. "2") or "pregame", not for values such as
     * "halftime".
     */
    public boolean isShowScheduleClock() {
        return !TextUtils.isEmpty(getClock()) && !TextUtils.isEmpty(game.getPeriod()) &&
                (TextUtils.isDigitsOnly(game.getPeriod()) || "pregame".equalsIgnoreCase(game.getPeriod()));
    }

    /**
     * Parses the service date with the DateManager default zone argument (null); returns null when
     * parsing fails, which callers must tolerate.
     */
    public Date getDate() {
        Date date = null;
        try {
            date = DateManager.getDefault().parse(nlsGame.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", null, Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Picks the display zone from the local-time preference: the device zone when set, otherwise
     * the zone DateManager reports.
     */
    public String getGameDateByDownloadFormat() {
        String date = "";
        if (SharedPreferenceManager.getDefault().isShowLocalTime()) {
            Date parse = getDate();
            date = DateManager.getDefault().format(parse, "MMM dd, yyyy", TimeZone.getDefault(), Locale.US, DateManager.Mode.NORMAL);
        } else {
            Date parse = getDate();
            date = DateManager.getDefault().format(parse, "MMM dd, yyyy", DateManager.getDefault().getTimeZone(), Locale.US, DateManager.Mode.NORMAL);
        }
        return date;
    }

    /**
     * Parse or format failures are swallowed and the result stays "", so upcoming rows may show no
     * date text.
     */
    public String getGameDate() {
        String date = "";
        try {
            Date parse = DateManager.getDefault().parse(nlsGame.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", null, Locale.US);
            date = DateManager.getDefault().format(parse, "EE M/d h:mm a zz", null, Locale.US, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getDateFormat() {
        return "EE M/d h:mm a zz";
    }

    public String getDateLocalFormat() {
        return "EE M/d h:mm a zzz";
    }

    public String getDateFullNameFormat() {
        return "EEEE MMM d, yyyy h:mm a zz";
    }

    public String getDateFullNameLocalFormat() {
        return "EEEE MMM d, yyyy h:mm a zzz";
    }

    /**
     * Returns a localization key for finished and live games but an already formatted date for
     * upcoming ones; "" for any other state.
     */
    public String getGameStateFormatted() {
        String state = "";
        if (isFinal()) {
            state = "nl.p.gamestate.final";
        } else if (isLive()) {
            int period = 0;
            // Without stats the period stays 0 and the live key is used.
            if (game != null) try {
                period = Integer.valueOf(game.getPeriod());
            } catch (Exception e) {
                // Non-numeric periods map by name: "pregame" and "halftime" get their own keys,
                // "final" and "final ot" (spaces removed before comparing) get the final key, and
                // anything else falls back to the live key.
                return "pregame".equalsIgnoreCase(game.getPeriod()) ? "nl.p.gamestate.pregame" : "halftime".equalsIgnoreCase(game.getPeriod()) ? "nl.p.gamestate.halftime" : "final".equalsIgnoreCase(game.getPeriod()) ? "nl.p.gamestate.final" : !TextUtils.isEmpty(game.getPeriod()) && "finalot".equalsIgnoreCase(game.getPeriod().replaceAll(" ", "")) ? "nl.p.gamestate.final" : "nl.p.gamestate.live";
            }
            // Periods above 4 are overtime; 1 to 4 build the key from the number, e.g. "3" gives
            // "nl.p.gamestate.period3"; 0 or negative gives the live key.
            if (period > 4) {
                state = "nl.p.gamestate.ot";
            } else if (period > 0) {
                state = "nl.p.gamestate.period" + period;
            } else {
                state = "nl.p.gamestate.live";
            }
        } else if (isUpcoming()) {
            state = getGameDate();
        }
        return state;
    }

    public String getTeamVSText() {
        return isEvent() ? getEventName() : getAwayTeamCode() + " @ " + getHomeTeamCode();
    }

    /**
     * Returns null unless both team codes resolve through TeamHelper; the line break after "@"
     * puts the home team on a second line.
     */
    public String getTeamVSFullNameText() {
        if (isEvent()) {
            return getEventName();
        } else {
            Teams.Team awayTeam = TeamHelper.getInstance().getTeamByCode(getAwayTeamCode());
            Teams.Team homeTeam = TeamHelper.getInstance().getTeamByCode(getHomeTeamCode());
            return awayTeam != null && homeTeam != null ? awayTeam.getCity() + " " + awayTeam.getName() + " @\n" + homeTeam.getCity() + " " + homeTeam.getName() : null;
        }
    }

    public String getSeason() {
        return nlsGame.getSeason();
    }

    public String getWeek() {
        return nlsGame.getWeek();
    }

    /**
     * Returns -1 when the service type is missing or not a valid short; ScheduleHelper receives
     * that value as is.
     */
    public int getGameType() {
        short type = -1;
        try {
            type = Short.valueOf(nlsGame.getType());
        } catch (Exception e) {
            //nothing
        }
        return type;
    }

    public String getSection() {
        return ScheduleHelper.getInstance().getWeekSection(getGameType());
    }

    /**
     * DVR games use the DVR broadcast key and every other state the full-replay key; isFullArchive
     * uses the same split.
     */
    public String getFullLocationKey() {
        return getGameStateOriginal() == NLSGame.GAMESTATE_DVR ? "nl.p.game.broadcastoption.dvr" : "nl.p.game.broadcastoption.fullreplay";
    }

    public boolean isFullArchive() {
        return getGameStateOriginal() != NLSGame.GAMESTATE_DVR;
    }

    public String getAwayTeamCode() {
        return getTeamCode(nlsGame.getAwayTeam());
    }

    public String getAwayTeamNameInUppercase() {
        return getTeamName(nlsGame.getAwayTeam(), true);
    }

    public String getAwayTeamName() {
        return getTeamName(nlsGame.getAwayTeam(), false);
    }

    /**
     * Finished games colour by result: the away side gets #ffffff when it leads and #f2f2f2 when
     * it trails or ties; unparsable scores give #ffffff. Unfinished games use the team's primary
     * colour, or defaultColor if the team is unknown.
     */
    @ColorInt
    public int getAwayTeamColor() {
        if (isFinal()) {
            try {
                int awayScore = Integer.valueOf(getAwayTeamScore());
                int homeScore = Integer.valueOf(getHomeTeamScore());
                if (awayScore > homeScore) {
                    return Color.parseColor("#ffffff");
                }
            } catch (Exception e) {
                return Color.parseColor("#ffffff");
            }
            return Color.parseColor("#f2f2f2");
        }
        return getTeamColor(nlsGame.getAwayTeam());
    }

    /**
     * Prefers the stats point value and falls back to the service score when the stats record is
     * missing or its point is empty, so the result may still be empty or null.
     */
    public String getAwayTeamScore() {
        String score = "";
        if (game != null) {
            score = getTeamPoint(game.getAwayTeam());
        } else {
            score = nlsGame.getAwayTeam().getScore();
        }

        if (TextUtils.isEmpty(score)) {
            score = nlsGame.getAwayTeam().getScore();
        }
        return score;
    }

    public String getAwayTeamLogoUrl() {
        return getTeamLogoUrl(nlsGame.getAwayTeam());
    }

    public boolean isAwayTeamBalling() {
        return game != null && game.getAwayTeam().isBalling();
    }

    public boolean isScoreOn() {
        return SharedPreferenceManager.getDefault().isShowScore();
    }

    /**
     * Text colour of a row by state: white while the game is live, the dimmed final colour
     * otherwise.
     */
    @ColorInt
    public int getStateColor() {
        return isLive() ? Color.parseColor("#ffffff") : Color.parseColor("#f2f2f2");
    }

    /**
     * The carrier's logo, from the "nl.nfl.vivo" configuration.
     */
    public String getGameVivoLogoUrl() {
        return ConfigurationManager.NLConfigurations.getParam("nl.nfl.vivo", "logo");
    }

    /**
     * The carrier's logo shows on games watched through the carrier's subscription.
     */
    public boolean isShowVivoLogo() {
        return SubscriptionHelper.getInstance().hasVivoSubscription() && !TextUtils.isEmpty(getGameVivoLogoUrl());
    }

    public String getHomeTeamCode() {
        return getTeamCode(nlsGame.getHomeTeam());
    }

    public String getHomeTeamNameInUppercase() {
        return getTeamName(nlsGame.getHomeTeam(), true);
    }

    public String getHomeTeamName() {
        return getTeamName(nlsGame.getHomeTeam(), false);
    }

    /**
     * Mirror of getAwayTeamColor except for ties: the home side gets #f2f2f2 only when the away
     * side leads, so on a tie the home side keeps #ffffff.
     */
    @ColorInt
    public int getHomeTeamColor() {
        if (isFinal()) {
            try {
                int awayScore = Integer.valueOf(getAwayTeamScore());
                int homeScore = Integer.valueOf(getHomeTeamScore());
                if (awayScore > homeScore) {
                    return Color.parseColor("#f2f2f2");
                }
            } catch (Exception e) {
                return Color.parseColor("#ffffff");
            }
            return Color.parseColor("#ffffff");
        }
        return getTeamColor(nlsGame.getHomeTeam());
    }

    public String getHomeTeamScore() {
        String score = "";
        if (game != null) {
            score = getTeamPoint(game.getHomeTeam());
        } else {
            score = nlsGame.getHomeTeam().getScore();
        }
        if (TextUtils.isEmpty(score)) {
            score = nlsGame.getHomeTeam().getScore();
        }
        return score;
    }

    public String getHomeTeamLogoUrl() {
        return getTeamLogoUrl(nlsGame.getHomeTeam());
    }

    public boolean isHomeTeamBalling() {
        return game != null && game.getHomeTeam().isBalling();
    }

    /**
     * Returns null when there are no stations. The trailing separator is added only when score
     * text (dy or y) will follow on the same line, i.e. when scores are enabled and at least one
     * of them is non-empty.
     */
    public String getBlackoutStations() {
        if (nlsGame != null && !TextUtils.isEmpty(nlsGame.getBlackoutStations())) {
            if (TextUtils.isEmpty(getGameDy()) && TextUtils.isEmpty(getGameY()) || !SharedPreferenceManager.getDefault().isShowScore()) {
                return nlsGame.getBlackoutStations();
            }
            return nlsGame.getBlackoutStations() + " \u00b7 ";
        } else {
            return null;
        }
    }

    /**
     * Always appends the separator and returns "" instead of null, as upcoming rows follow the
     * stations with other text.
     */
    public String getUpComingBlackoutStations() {
        if (nlsGame != null && !TextUtils.isEmpty(nlsGame.getBlackoutStations())) {
            return nlsGame.getBlackoutStations() + " \u00b7 ";
        } else {
            return "";
        }
    }

    public String getEventImageUrl() {
        return NLImages.getEventGameImageUrl(getNlsGame().getImage(), ConfigurationManager.NLConfigurations.getParam("nl.image.path.eventgame", "bImg"), null);
    }

    public String getEventTitle() {
        return nlsGame.getLeagueName();
    }

    public String getEventName() {
        return nlsGame.getName();
    }

    public String getEventDescription() {
        return nlsGame.getSportName();
    }

    /**
     * Resolves each favourite code through TeamHelper and compares the resolved code with the
     * upper-cased game codes; codes TeamHelper does not know are skipped.
     */
    public boolean isFavorite() {
        ArrayList<String> favorites = PersonalManager.getDefault().getFavoriteTeams();
        if (favorites != null && favorites.size() > 0) {
            for (String teamCode : favorites) {
                Teams.Team team = TeamHelper.getInstance().getTeamByCode(teamCode);
                if (team != null && (getAwayTeamCode().equals(team.getCode()) || getHomeTeamCode().equals(team.getCode()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Upper-cases with Locale.US so codes compare the same regardless of device language.
     */
    private String getTeamCode(NLSTeam gameTeam) {
        return gameTeam != null ? gameTeam.getCode().toUpperCase(Locale.US) : "";
    }

    /**
     * Returns "" when the code is not known to TeamHelper; getTitle relies on this to fall back to
     * the event name.
     */
    private String getTeamName(NLSTeam gameTeam, boolean uppercase) {
        if (gameTeam != null) {
            Teams.Team team = TeamHelper.getInstance().getTeamByCode(gameTeam.getCode());
            if (team != null) {
                return uppercase ? team.getName().toUpperCase(Locale.US) : team.getName();
            }
        }
        return "";
    }

    private String getTeamPoint(Schedule.GameTeam gameTeam) {
        return gameTeam != null ? gameTeam.getPoint() : "";
    }

    @ColorInt
    private int getTeamColor(NLSTeam gameTeam) {
        if (gameTeam != null) {
            Teams.Team team = TeamHelper.getInstance().getTeamByCode(gameTeam.getCode());
            if (team != null) {
                return team.getPrimaryColor();
            }
        }
        return defaultColor;
    }

    public static String getTeamLogoUrl(NLSTeam gameTeam) {
        if (gameTeam != null) {
            Teams.Team team = TeamHelper.getInstance().getTeamByCode(gameTeam.getCode());
            if (team != null) {
                return team.getTeamLogoUrl();
            }
        }
        return "";
    }

    /**
     * Orders by the state captured at construction: equal states tie; this game sorts first when
     * it is live or the other is upcoming; it sorts after when the other is live or this one is
     * upcoming; all other pairs tie, so their input order is kept by the stable Collections.sort.
     */
    @Override
    public int compareTo(@NonNull UIGame game) {
        if (gameStateValue == game.gameStateValue) {
            return 0;
        }
        if (gameStateValue == VIEW_TYPE_GAME_LIVE || game.gameStateValue == VIEW_TYPE_GAME_UPCOMING) {
            return -1;
        } else if (game.gameStateValue == VIEW_TYPE_GAME_LIVE || gameStateValue == VIEW_TYPE_GAME_UPCOMING) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UIGame) {
            return nlsGame.getId().equals(((UIGame) o).getNlsGame().getId());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return nlsGame != null && nlsGame.getId() != null ? nlsGame.getId().hashCode() : 0;
    }

    public boolean isFromFastSwitchingPanel() {
        return fromFastSwitchingPanel;
    }

    public void setFromFastSwitchingPanel(boolean fromFastSwitchingPanel) {
        this.fromFastSwitchingPanel = fromFastSwitchingPanel;
    }

    public String getWatchHistoryPosition() {
        return watchHistoryPosition;
    }

    public void setWatchHistoryPosition(String watchHistoryPosition) {
        this.watchHistoryPosition = watchHistoryPosition;
    }

    /**
     * Percent of the game span watched, in whole percent. E.g. a 1-hour span (3,600,000 ms) with
     * 30 s watched: 30,000 ms is below 36,000 ms, so 1 is returned so that started games never
     * show 0; 1,800 s watched gives 50. A zero span returns 0 to avoid dividing by zero.
     */
    public int getWatchHistoryPercent() {
        if (getTotalTime() == 0) {
            return 0;
        }
        if (getFullWatchHistoryPosition() > 0 && getFullWatchHistoryPosition() < getTotalTime() / 100) {
            return 1;
        }
        return (int) ((double) getFullWatchHistoryPosition() / getTotalTime() * 100);
    }

    public long getFullWatchHistoryPosition() {
        /* position in seconds, returned in milliseconds */
        return (userPersonal != null) ? parsePosition(userPersonal.getPosition()) * 1000L : 0;
    }

    /**
     * Span in milliseconds between the GMT end and start times; a missing date counts as 0, so
     * e.g. a missing start yields the whole end timestamp.
     */
    public long getTotalTime() {
        Date endDate = DateManager.NLDates.parse(nlsGame.getEndDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date startDate = DateManager.NLDates.parse(nlsGame.getDateTimeGMT(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        return (endDate != null ? endDate.getTime() : 0) - (startDate != null ? startDate.getTime() : 0);
    }

    /**
     * Keeps only the whole-second part of a decimal position, e.g. "125.7" gives 125; null or
     * unparsable text gives 0.
     */
    private long parsePosition(String position) {
        long seconds = 0;
        if (position != null) {
            String[] s = position.split("\\.");
            if (s.length > 0) {
                try {
                    seconds = Long.valueOf(s[0]);
                } catch (Exception e) {
                    //NOP
                }
            } else {
                try {
                    seconds = Long.parseLong(position);
                } catch (Exception e) {
                    //NOP
                }
            }
        }
        return seconds;
    }

    public long getCondensedPosition() {
        /* position in seconds, returned in milliseconds */
        return (userPersonalCondensed != null) ? parsePosition(userPersonalCondensed.getPosition()) * 1000L : 0;
    }

    /**
     * Uses team names when the away team resolves through TeamHelper, otherwise the event name.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(getAwayTeamNameInUppercase())) {
            return getAwayTeamNameInUppercase() + " @ " + getHomeTeamNameInUppercase();
        }
        return getEventName();
    }

    public String getTitleDescription() {
        return GameUtils.formatDate(getDate());
    }

    public UIUserPersonal getUserPersonal() {
        return userPersonal;
    }

    public void setUserPersonal(UIUserPersonal userPersonal) {
        this.userPersonal = userPersonal;
    }

    public UIUserPersonal getUserPersonalCondensed() {
        return userPersonalCondensed;
    }

    public void setUserPersonalCondensed(UIUserPersonal userPersonalCondensed) {
        this.userPersonalCondensed = userPersonalCondensed;
    }

    /**
     * Builds and orders the game lists used by the schedule screens from the two data sources and
     * the user's saved positions.
     */
    public static class UIGameHelper {
        /**
         * Returns an empty list when there are no service games; a null stats list means every
         * game is built without stats.
         */
        static ArrayList<UIGame> buildGames(List<Schedule.Game> gameList, List<NLSGame> nlsGames, final List<NLSPUserPersonalization> personalizations) {
            if (nlsGames == null || nlsGames.size() == 0) {
                return new ArrayList<>(0);
            }

            ArrayList<UIGame> uiGames = new ArrayList<>();
            for (NLSGame nlsGame : nlsGames) {
                if (gameList == null) {
                    uiGames.add(new UIGame(null, nlsGame));
                } else {
                    boolean find = false;
                    for (Schedule.Game game : gameList) {
                        // Matches a stats record by comparing its id to the service game's stats
                        // id; the first match wins and later duplicates are ignored.
                        if (game.getId().equals(nlsGame.getStatsId())) {
                            find = true;
                            uiGames.add(new UIGame(game, nlsGame));
                            break;
                        }
                    }
                    if (!find) {
                        uiGames.add(new UIGame(null, nlsGame));
                    }
                }

            }

            // Sorts by state before filtering and favourite placement, so within each group the
            // state order is kept.
            Collections.sort(uiGames);

            ArrayList<UIGame> result = applyUserPersonal(filterGames(uiGames), personalizations);
            ArrayList<String> favorites = PersonalManager.getDefault().getFavoriteTeams();
            if (result != null && !result.isEmpty() && favorites != null && favorites.size() > 0) {
                // move games of favorite teams to the front, keeping their order
                ArrayList<UIGame> resortGames = new ArrayList<>(result.size());
                int index = 0;
                for (UIGame game : result) {
                    if (game.isFavorite()) {
                        resortGames.add(index, game);
                        index += 1;
                    } else {
                        resortGames.add(game);
                    }
                }
                result = resortGames;
            }
            return result;
        }

        /**
         * Mutates the given games in place and returns the same list. An id equal to the game id
         * (ignoring case) sets the full-game position, and the id plus "_condensed" sets the
         * condensed one; when several entries match, the last one wins.
         */
        private static ArrayList<UIGame> applyUserPersonal(ArrayList<UIGame> games, List<NLSPUserPersonalization> personalizations) {
            if (games != null && !games.isEmpty() && personalizations != null && !personalizations.isEmpty()) {
                for (UIGame game : games) {
                    for (NLSPUserPersonalization personalization : personalizations) {
                        if (game.getId().equalsIgnoreCase(personalization.getId())) {
                            UIUserPersonal userPersonal = new UIUserPersonal();
                            userPersonal.setPosition(personalization.getPosition());
                            game.setUserPersonal(userPersonal);
                        } else if ((game.getId() + "_condensed").equalsIgnoreCase(personalization.getId())) {
                            UIUserPersonal userPersonal = new UIUserPersonal();
                            userPersonal.setPosition(personalization.getPosition());
                            game.setUserPersonalCondensed(userPersonal);
                        }
                    }
                }
            }
            return games;
        }

        /**
         * Returns a new list without games whose getGameState is unavailable; null or empty input
         * is returned as is.
         */
        public static ArrayList<UIGame> filterGames(ArrayList<UIGame> games) {
            if (games != null && !games.isEmpty()) {
                ArrayList<UIGame> uiGames = new ArrayList<>();
                for (UIGame game : games) {
                    if (game.getGameState() != UIGame.VIEW_TYPE_GAME_UNAVAILABLE)
                        uiGames.add(game);
                }
                return uiGames;
            } else {
                return games;
            }
        }

        /**
         * Sorts the given list in place, then applies the same favourite-first reordering as
         * buildGames; without favourites the sorted input list itself is returned, otherwise a new
         * list.
         */
        public static List<UIGame> resort(List<UIGame> games) {
            if (games == null) return null;
            Collections.sort(games);
            ArrayList<String> favorites = PersonalManager.getDefault().getFavoriteTeams();
            if (favorites != null && favorites.size() > 0) {
                ArrayList<UIGame> resortGames = new ArrayList<>(games.size());
                int index = 0;
                for (UIGame game : games) {
                    if (game.isFavorite()) {
                        resortGames.add(index, game);
                        index += 1;
                    } else {
                        resortGames.add(game);
                    }
                }
                return resortGames;
            }
            return games;
        }
    }
}

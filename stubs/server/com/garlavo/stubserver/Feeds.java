/*
 * Part of the stand-in for the app's service backend (stubs/server): the dynamic configuration
 * (which names this server as the host of every URL), testings, localization, menu, web pages and
 * the feeds - teams, seasons and weeks, scoreboard, box score and play-by-play (XML), channel
 * programme guide, and the play search (config, plays, players).
 */
package com.garlavo.stubserver;

import com.garlavo.stubserver.StubServer.Call;
import com.garlavo.stubserver.StubServer.Reply;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the feed, page and search paths from the loaded data set: feed() picks a handler by
 * matching the path's name or prefix, and that handler builds a JSON or XML reply for the request.
 * Scoreboard, box score, play-by-play and the play search read Instant.now() and use only the
 * plays reached by then, so the same path gives different replies as time passes. The play search
 * rebuilds its per-play index on each request and filters it with the nested Query parser, and
 * every XML reply is written by the nested Xml builder.
 */
final class Feeds {

    /** Results per page of the play search. */
    static final int SEARCH_ROWS = 10;

    private final Data data;

    Feeds(StubServer server) {
        this.data = server.data;
    }

    // ================================================================ configuration

    /**
     * config.json with every URL and every path-valued param made absolute on this server, and
     * "@season@" replaced by the season of the data set.
     */
    Reply configuration(Call call) throws IOException {
        Object config = Json.parse(data.readText("config.json").replace("@season@", data.season));
        return Reply.json(absolute(config, call.base(), false));
    }

    /** Turns "/..." strings under "url" keys (or anywhere, when all) into URLs of this server. */
    @SuppressWarnings("unchecked")
    static Object absolute(Object value, String base, boolean all) {
        if (value instanceof Map) {
            Map<String, Object> result = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                boolean urls = all || "url".equals(entry.getKey()) || "params".equals(entry.getKey());
                result.put(entry.getKey(), absolute(entry.getValue(), base, urls));
            }
            return result;
        }
        if (value instanceof List) {
            List<Object> result = new ArrayList<>();
            for (Object item : (List<Object>) value) result.add(absolute(item, base, all));
            return result;
        }
        if (all && value instanceof String && ((String) value).startsWith("/")) {
            return base + value;
        }
        return value;
    }

    Reply feed(Call call, String path) throws IOException {
        if (path.equals("testings.json")) return Reply.json(absolute(data.read("testings.json"), call.base(), false));
        if (path.equals("menu.json")) return Reply.json(absolute(data.read("menu.json"), call.base(), false));
        if (path.startsWith("localization/")) return localization(path.substring("localization/".length()));
        if (path.equals("teams.json")) return teams();
        if (path.equals("weeks.json")) return weeks();
        if (path.startsWith("scoreboard/")) return scoreboard(path.substring("scoreboard/".length()));
        if (path.startsWith("boxscore/")) return boxScore(path.substring("boxscore/".length()));
        if (path.startsWith("pbp/")) return playByPlay(path.substring("pbp/".length()));
        if (path.startsWith("epg/")) return epg(path.substring("epg/".length()));
        if (path.equals("search/config.json")) return searchConfig();
        if (path.equals("search/plays.xml")) return searchPlays(call);
        if (path.equals("search/players.xml")) return searchPlayers(call);
        if (path.equals("solr/programs.json")) return solr(call, data.programs(), true);
        if (path.equals("solr/categories.json")) return solr(call, data.categories(), false);
        return Reply.status(404, "no feed: " + path);
    }

    /** localization/{language}.properties: the most specific file of the data set, else English. */
    private Reply localization(String file) throws IOException {
        String language = file.endsWith(".properties") ? file.substring(0, file.length() - 11) : file;
        language = language.toLowerCase(Locale.US).replace('-', '_');
        while (true) {
            if (data.exists("localization_" + language + ".properties")) {
                return Reply.text("text/plain; charset=utf-8", data.readText("localization_" + language + ".properties"));
            }
            int cut = language.lastIndexOf('_');
            if (cut < 0) break;
            language = language.substring(0, cut);
        }
        return Reply.text("text/plain; charset=utf-8", data.readText("localization_en.properties"));
    }

    Reply page(String name) throws IOException {
        if (!name.matches("[a-z0-9_-]+\\.html") || !data.exists("pages/" + name)) {
            return Reply.status(404, "no page: " + name);
        }
        return Reply.text("text/html; charset=utf-8", data.readText("pages/" + name));
    }

    // ================================================================ teams and weeks

    private Reply teams() {
        List<Object> teams = new ArrayList<>();
        for (Map<String, Object> team : data.teams) {
            Map<String, Object> json = new LinkedHashMap<>(team);
            json.put("franchiseTeam", true);
            teams.add(json);
        }
        return Reply.json(Data.map("teams", teams));
    }

    private Reply weeks() {
        List<Object> seasons = new ArrayList<>();
        seasons.add(Data.map("season", data.season, "weeks", weeks(data.weeks)));
        if (!data.previousWeeks.isEmpty()) {
            seasons.add(Data.map("season", data.previousSeason, "weeks", weeks(data.previousWeeks)));
        }
        return Reply.json(Data.map("seasons", seasons));
    }

    private static List<Object> weeks(List<Data.Week> seasonWeeks) {
        DateTimeFormatter range = DateTimeFormatter.ofPattern("MMM d", Locale.US);
        List<Object> weeks = new ArrayList<>();
        for (Data.Week week : seasonWeeks) {
            // idx: the week's place in the season's list, which the app's week pager shows it at.
            weeks.add(Data.map(
                    "idx", String.valueOf(weeks.size()),
                    "type", week.type,
                    "value", week.value,
                    "section", week.section,
                    "label", week.label,
                    "start", Data.format(week.start.atStartOfDay(Data.SERVICE_ZONE)),
                    "end", Data.format(week.end().atTime(LocalTime.MAX).atZone(Data.SERVICE_ZONE)),
                    "dateRange", range.format(week.start) + " - " + range.format(week.end())));
        }
        return weeks;
    }

    // ================================================================ scoreboard, box score, play-by-play

    /** scoreboard/{season}/{type or section}/{week}.xml: the games of one week with live scores. */
    private Reply scoreboard(String path) {
        String[] parts = stripExtension(path).split("/");
        if (parts.length != 3) return Reply.status(404, "scoreboard/{season}/{type}/{week}.xml");
        Data.Week week = data.week(parts[0], parts[1], parts[2]);
        Xml xml = new Xml("scoreboard").attr("season", parts[0]).attr("gameType", parts[1]).attr("week", parts[2]);
        xml.open("games");
        Instant now = Instant.now();
        if (week != null) {
            for (Data.Game game : data.gamesOf(week)) {
                if (game.home == null) continue; // an event has no score
                java.time.ZonedDateTime local = game.kickoff.atZone(Data.SERVICE_ZONE);
                xml.open("game")
                        .attr("id", game.statsId)
                        .attr("elias", game.id)
                        .attr("d", Data.serviceDate(game.kickoff))
                        .attr("t", DateTimeFormatter.ofPattern("h:mm a", Locale.US).format(local))
                        // dy: down and distance, y: the ball's yard line ("BAY 25"), while the game is on
                        .attr("dy", game.state(now) == 1 ? game.downAndDistance(now) : "")
                        .attr("y", game.state(now) == 1 ? game.yardLine(now) : "")
                        .attr("p", game.period(now))
                        .attr("c", game.clock(now))
                        .attr("gbBlackout", "false");
                String possession = game.state(now) == 1 ? game.possession(now) : null;
                scoreboardTeam(xml, "home", game.home, game.score(game.home, now), game.home.equals(possession));
                scoreboardTeam(xml, "away", game.away, game.score(game.away, now), game.away.equals(possession));
                xml.close();
            }
        }
        xml.close();
        return Reply.xml(xml.end());
    }

    private static void scoreboardTeam(Xml xml, String tag, String code, String score, boolean ball) {
        xml.open(tag).attr("id", code).attr("p", score == null ? "" : score).attr("b", ball ? "1" : "0").close();
    }

    private Data.Game gameOf(String path) {
        String[] parts = stripExtension(path).split("/");
        if (parts.length != 2) return null;
        Data.Game game = data.game(parts[1]);
        return game != null && game.week.season.equals(parts[0]) ? game : null;
    }

    /** boxscore/{season}/{gameId}.xml: scores by quarter, team and player statistics, scoring summary. */
    private Reply boxScore(String path) {
        Data.Game game = gameOf(path);
        if (game == null) return Reply.status(404, "no game: " + path);
        Instant now = Instant.now();
        List<Data.Play> plays = game.playsUntil(now);
        Xml xml = new Xml("boxscore").attr("gameId", game.statsId);
        xml.open("score");
        teamScore(xml, "homeTeamScore", game, game.home, now);
        teamScore(xml, "visitorTeamScore", game, game.away, now);
        xml.close();
        xml.open("statistics");
        teamStatistics(xml, "homeTeam", game.home, game.raw.get("top"), 0, plays);
        teamStatistics(xml, "visitorTeam", game.away, game.raw.get("top"), 1, plays);
        xml.close();
        xml.open("scoringSummary");
        for (Data.Play play : plays) {
            String type = play.scoringType();
            if (type == null || "PAT".equals(type)) continue;
            xml.open("play").attr("quarter", String.valueOf(play.quarter))
                    .attr("playDescription", Data.string(play.raw.get("desc")))
                    .attr("scoringType", type).attr("teamId", play.team()).attr("time", play.clock).close();
        }
        xml.close();
        xml.open("bigPlays");
        for (Data.Play play : plays) {
            if (play.yards() >= 20 || play.points() >= 6 || play.turnover()) {
                xml.open("bigPlay").attr("playId", String.valueOf(play.id)).close();
            }
        }
        xml.close();
        return Reply.xml(xml.end());
    }

    private void teamScore(Xml xml, String tag, Data.Game game, String team, Instant now) {
        int[] points = game.quarterPoints(team, now);
        Map<String, Object> teamData = data.team(team);
        xml.open(tag).attr("teamId", team).attr("abbr", team)
                .attr("pointTotal", points == null ? "" : game.score(team, now));
        String[] names = {"pointQ1", "pointQ2", "pointQ3", "pointQ4"};
        for (int i = 0; i < 4; i++) {
            xml.attr(names[i], points == null ? "" : String.valueOf(points[i]));
        }
        xml.attr("pointOT", points == null ? "" : "0").attr("displayName", Data.string(teamData.get("name")));
        xml.close();
    }

    /** Team and player statistics of one side, summed from its plays. */
    @SuppressWarnings("unchecked")
    private void teamStatistics(Xml xml, String tag, String team, Object top, int topIndex, List<Data.Play> plays) {
        Map<String, Object> teamData = data.team(team);
        Map<String, int[]> passing = new TreeMap<>(), rushing = new TreeMap<>(), receiving = new TreeMap<>(),
                kicking = new TreeMap<>(), punting = new TreeMap<>();
        int passYards = 0, rushYards = 0, touchdowns = 0, turnovers = 0, thirdAtt = 0, thirdConv = 0,
                redAtt = 0, redScores = 0, penalties = 0, penaltyYards = 0, fgAtt = 0, fgMade = 0;
        for (Data.Play play : plays) {
            if (!team.equals(play.team())) continue;
            Map<String, Object> p = play.raw;
            String type = play.type();
            int yards = play.yards();
            boolean gained = play.raw.get("dist") != null && yards >= Data.integer(p.get("dist"), 99);
            if (Data.integer(p.get("down"), 0) == 3 && ("pass".equals(type) || "rush".equals(type))) {
                thirdAtt++;
                if (gained || play.points() > 0) thirdConv++;
            }
            if (insideRedZone(team, Data.string(p.get("yl"))) && ("pass".equals(type) || "rush".equals(type))) {
                redAtt++;
                if (play.points() >= 6) redScores++;
            }
            if (play.turnover()) turnovers++;
            if (play.points() >= 6) touchdowns++;
            switch (type) {
                case "pass": {
                    int[] s = passing.computeIfAbsent(Data.string(p.get("passer")), k -> new int[6]);
                    boolean complete = "complete".equals(p.get("result"));
                    s[1]++;
                    if (complete) {
                        s[0]++;
                        s[2] += yards;
                        passYards += yards;
                        int[] r = receiving.computeIfAbsent(Data.string(p.get("target")), k -> new int[4]);
                        r[0]++;
                        r[1] += yards;
                        if (play.points() >= 6) r[2]++;
                        r[3] = Math.max(r[3], yards);
                    }
                    if (play.points() >= 6) s[3]++;
                    if ("interception".equals(p.get("result"))) s[4]++;
                    if (gained) s[5]++;
                    break;
                }
                case "rush": {
                    int[] s = rushing.computeIfAbsent(Data.string(p.get("rusher")), k -> new int[5]);
                    s[0]++;
                    s[1] += yards;
                    rushYards += yards;
                    if (play.points() >= 6) s[2]++;
                    if (gained) s[3]++;
                    s[4] = Math.max(s[4], yards);
                    break;
                }
                case "fg": {
                    int[] s = kicking.computeIfAbsent(Data.string(p.get("kicker")), k -> new int[6]);
                    fgAtt++;
                    s[1]++;
                    if (Data.bool(p.get("good"))) {
                        fgMade++;
                        s[0]++;
                        s[2] = Math.max(s[2], yards);
                        s[5] += 3;
                    }
                    break;
                }
                case "xp": {
                    int[] s = kicking.computeIfAbsent(Data.string(p.get("kicker")), k -> new int[6]);
                    s[4]++;
                    if (Data.bool(p.get("good"))) {
                        s[3]++;
                        s[5] += 1;
                    }
                    break;
                }
                case "punt": {
                    int[] s = punting.computeIfAbsent(Data.string(p.get("punter")), k -> new int[3]);
                    s[0]++;
                    s[1] += yards;
                    s[2] = Math.max(s[2], yards);
                    break;
                }
                case "penalty":
                    penalties++;
                    penaltyYards += yards;
                    break;
                default:
                    break;
            }
        }
        String possession = top instanceof List && ((List<Object>) top).size() > topIndex
                ? Data.string(((List<Object>) top).get(topIndex)) : "";
        xml.open(tag).attr("abbr", team).attr("displayName", teamData.get("city") + " " + teamData.get("name"));
        xml.open("playerStats");
        xml.open("passing");
        for (Map.Entry<String, int[]> e : passing.entrySet()) {
            int[] s = e.getValue();
            xml.open("passingStat").attr("name", e.getKey()).attr("playerId", playerId(team, e.getKey()))
                    .attr("passingCompletions", s[0]).attr("passingAttempts", s[1]).attr("passingYards", s[2])
                    .attr("passingTouchdowns", s[3]).attr("passingInterceptions", s[4]).attr("passingFirstDowns", s[5]).close();
        }
        xml.close();
        xml.open("rushing");
        for (Map.Entry<String, int[]> e : rushing.entrySet()) {
            int[] s = e.getValue();
            xml.open("rushingStat").attr("name", e.getKey()).attr("playerId", playerId(team, e.getKey()))
                    .attr("rushingAttempts", s[0]).attr("rushingYards", s[1]).attr("rushingTouchdowns", s[2])
                    .attr("rushingFirstDowns", s[3]).attr("rushingLong", s[4]).close();
        }
        xml.close();
        xml.open("receiving");
        for (Map.Entry<String, int[]> e : receiving.entrySet()) {
            int[] s = e.getValue();
            xml.open("receivingStat").attr("name", e.getKey()).attr("playerId", playerId(team, e.getKey()))
                    .attr("receivingReceptions", s[0]).attr("receivingYards", s[1])
                    .attr("receivingTouchdowns", s[2]).attr("receivingLong", s[3]).close();
        }
        xml.close();
        xml.open("kicking");
        for (Map.Entry<String, int[]> e : kicking.entrySet()) {
            int[] s = e.getValue();
            xml.open("kickingStat").attr("name", e.getKey()).attr("playerId", playerId(team, e.getKey()))
                    .attr("kickingFgMade", s[0]).attr("kickingFgAttempts", s[1]).attr("kickingFgLong", s[2])
                    .attr("kickingXpMade", s[3]).attr("kickingXpAttempts", s[4]).attr("kickingTotalPoints", s[5]).close();
        }
        xml.close();
        xml.open("punting");
        for (Map.Entry<String, int[]> e : punting.entrySet()) {
            int[] s = e.getValue();
            xml.open("puntingStat").attr("name", e.getKey()).attr("playerId", playerId(team, e.getKey()))
                    .attr("puntingPunts", s[0]).attr("puntingNetAverageYards", s[0] == 0 ? 0 : s[1] / s[0])
                    .attr("puntingLong", s[2]).attr("puntingPuntsInside20", 0).close();
        }
        xml.close();
        xml.close();
        xml.open("teamStats");
        xml.open("passingStats").attr("passingYards", passYards).close();
        xml.open("rushingStats").attr("rushingYards", rushYards).close();
        xml.open("totalStats").attr("timeOfPossession", possession).attr("totalYards", passYards + rushYards)
                .attr("totalTouchdowns", touchdowns).close();
        xml.open("offensiveConversionStats").attr("thirdDownConversions", thirdConv).attr("thirdDownAttempts", thirdAtt)
                .attr("redzoneAttempts", redAtt).attr("redzoneSuccesses", redScores).close();
        xml.open("turnovers").text(String.valueOf(turnovers)).close();
        xml.open("penaltyStats").attr("penalties", penalties).attr("penaltyYards", penaltyYards).close();
        xml.open("fieldGoalStats").attr("fgAttempts", fgAtt).attr("fgMade", fgMade).close();
        xml.close();
        xml.close();
    }

    /** True when the yard line "XXX n" is inside the opponent's 20. */
    private static boolean insideRedZone(String team, String yardLine) {
        if (yardLine == null) return false;
        String[] parts = yardLine.split(" ");
        return parts.length == 2 && !parts[0].equals(team) && Data.integer(parts[1], 50) <= 20;
    }

    private static String playerId(String team, String name) {
        return team + "-" + name.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.US);
    }

    /** pbp/{season}/{gameId}.xml: every play so far, with the quarters played. */
    private Reply playByPlay(String path) {
        Data.Game game = gameOf(path);
        if (game == null) return Reply.status(404, "no game: " + path);
        List<Data.Play> plays = game.playsUntil(Instant.now());
        Xml xml = new Xml("game").attr("id", game.statsId).attr("coach", game.state(Instant.now()) == 3 ? "true" : "false");
        int lastQuarter = 0;
        for (Data.Play play : plays) lastQuarter = Math.max(lastQuarter, play.quarter);
        for (int q = 1; q <= lastQuarter; q++) {
            xml.open("quarters").attr("number", String.valueOf(q)).close();
        }
        xml.open("table");
        for (Data.Play play : plays) {
            Map<String, Object> p = play.raw;
            String archive = timecode(play.gameSeconds() * Data.REAL_SECONDS_PER_GAME_SECOND);
            xml.open("row")
                    .attr("PlayID", String.valueOf(play.id))
                    .attr("id", String.valueOf(play.id))
                    .attr("teamId", play.team())
                    .attr("Quarter", String.valueOf(play.quarter))
                    .attr("ClockTime", play.clock)
                    .attr("PossessionTeam", play.team())
                    .attr("Down", Data.integer(p.get("down"), 0))
                    .attr("Distance", Data.integer(p.get("dist"), 0))
                    .attr("YardsToGo", String.valueOf(Data.integer(p.get("dist"), 0)))
                    .attr("YardLine", p.get("yl") == null ? "" : Data.string(p.get("yl")))
                    .attr("ArchiveTCIN", archive)
                    .attr("CATIN", archive)
                    .attr("PlayDescription", Data.string(p.get("desc")));
            for (String statId : statIds(play)) {
                xml.open("PlayStat").attr("StatID", statId).close();
            }
            xml.close();
        }
        xml.close();
        return Reply.xml(xml.end());
    }

    /** Stat ids of a play: 10 rush, 15 pass complete, 14 incomplete, 19 interception, 70 FG, 72 PAT, 11 TD, 52 fumble. */
    private static List<String> statIds(Data.Play play) {
        List<String> ids = new ArrayList<>();
        String type = play.type();
        if ("rush".equals(type)) ids.add("10");
        if ("pass".equals(type)) {
            Object result = play.raw.get("result");
            ids.add("complete".equals(result) ? "15" : "interception".equals(result) ? "19" : "14");
        }
        if ("fg".equals(type) && Data.bool(play.raw.get("good"))) ids.add("70");
        if ("xp".equals(type) && Data.bool(play.raw.get("good"))) ids.add("72");
        if (play.points() >= 6) ids.add("11");
        if (Data.bool(play.raw.get("fumble"))) ids.add("52");
        return ids;
    }

    private static String timecode(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    // ================================================================ programme guide

    /** epg/{channelId}/{yyyymmdd}.json: the channel's day of programmes on that date. */
    private Reply epg(String path) {
        String[] parts = stripExtension(path).split("/");
        if (parts.length != 2 || !parts[1].matches("\\d{8}")) return Reply.status(404, "epg/{channel}/{yyyymmdd}.json");
        Map<String, Object> channel = data.find(data.channels(), parts[0]);
        if (channel == null) return Reply.status(404, "no channel: " + parts[0]);
        LocalDate date = LocalDate.parse(parts[1], DateTimeFormatter.BASIC_ISO_DATE);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> entry : Data.list(channel.get("epg"))) {
            Instant start = date.atTime(LocalTime.parse(Data.string(entry.get("start")))).atZone(Data.SERVICE_ZONE).toInstant();
            items.add(Data.map(
                    "su", Data.gmtDate(start),
                    "sl", Data.serviceDate(start),
                    "d", Data.integer(entry.get("d"), 60),
                    "e", entry.get("e"),
                    "ed", entry.get("ed"),
                    "spid", entry.get("spid"),
                    "img", entry.get("spid") + ".png"));
        }
        List<Object> body = new ArrayList<>();
        body.add(Data.map("channelId", channel.get("id"), "seoName", channel.get("seoName"), "items", items));
        return Reply.json(body);
    }

    // ================================================================ play search

    /**
     * The filter groups of the play search; teams, weeks and season come from the league data. The
     * players group has no filters: it is the field where a player's name (or any word) is typed.
     */
    private Reply searchConfig() {
        List<Object> groups = new ArrayList<>();
        groups.add(Data.map("type", "players", "groupName", "nl.p.search.group.players", "filters", new ArrayList<>()));
        List<Object> plays = new ArrayList<>();
        plays.add(filter("plays", "nl.p.gamedetail.play.scoring", "Scoring:true"));
        plays.add(filter("plays", "nl.p.gamedetail.play.bigplayers", "BigPlay:true"));
        plays.add(filter("plays", "Touchdowns", "PlayType:touchdown"));
        plays.add(filter("plays", "Interceptions", "PlayType:interception"));
        plays.add(filter("plays", "Field Goals", "PlayType:fg"));
        groups.add(Data.map("type", "plays", "groupName", "nl.p.search.group.plays", "filters", plays));
        List<Object> downs = new ArrayList<>();
        String[] names = {"1st Down", "2nd Down", "3rd Down", "4th Down"};
        for (int down = 1; down <= 4; down++) downs.add(filter("downs", names[down - 1], "Down:" + down));
        groups.add(Data.map("type", "downs", "groupName", "nl.p.search.group.downs", "filters", downs));
        List<Object> teams = new ArrayList<>();
        for (Map<String, Object> team : data.teams) {
            teams.add(filter("teams", team.get("city") + " " + team.get("name"), "PossessionTeam:" + team.get("code")));
        }
        groups.add(Data.map("type", "teams", "groupName", "nl.p.search.group.teams", "filters", teams));
        List<Object> weeks = new ArrayList<>();
        for (Data.Week week : data.weeks) {
            weeks.add(filter("weeks", week.label, "(Week:" + week.value + " AND GameType:" + week.section + ")"));
        }
        groups.add(Data.map("type", "weeks", "groupName", "nl.p.search.group.weeks", "filters", weeks));
        List<Object> seasons = new ArrayList<>();
        seasons.add(filter("season", data.season, "Season:" + data.season));
        groups.add(Data.map("type", "season", "groupName", "nl.p.search.group.season", "filters", seasons));
        return Reply.json(Data.map("groups", groups));
    }

    private static Map<String, Object> filter(String type, String name, String q) {
        return Data.map("type", type, "name", name, "q", q);
    }

    /** The search index: one document of fields per play of every game played so far. */
    private List<Map<String, String>> index() {
        Instant now = Instant.now();
        List<Map<String, String>> docs = new ArrayList<>();
        for (Data.Game game : data.games) {
            for (Data.Play play : game.playsUntil(now)) {
                Map<String, Object> p = play.raw;
                Map<String, String> doc = new LinkedHashMap<>();
                doc.put("GameId", game.statsId);
                doc.put("Elias", game.id);
                doc.put("GameType", game.week.section);
                doc.put("GameDate", Data.serviceDate(game.kickoff));
                doc.put("HomeTeam", game.home);
                doc.put("AwayTeam", game.away);
                doc.put("Season", data.season);
                doc.put("Week", game.week.value);
                doc.put("PlayID", String.valueOf(play.id));
                doc.put("PossessionTeam", play.team());
                doc.put("Quarter", String.valueOf(play.quarter));
                doc.put("ClockTime", play.clock);
                doc.put("Down", String.valueOf(Data.integer(p.get("down"), 0)));
                doc.put("Distance", String.valueOf(Data.integer(p.get("dist"), 0)));
                doc.put("YardLine", p.get("yl") == null ? "" : Data.string(p.get("yl")));
                doc.put("PlayDescription", Data.string(p.get("desc")));
                String archive = timecode(play.gameSeconds() * Data.REAL_SECONDS_PER_GAME_SECOND);
                doc.put("ArchiveTCIN", archive);
                doc.put("ArchiveTCOUT", timecode(play.gameSeconds() * Data.REAL_SECONDS_PER_GAME_SECOND + 20));
                doc.put("PlayType", play.points() >= 6 ? "touchdown" : "interception".equals(p.get("result"))
                        ? "interception" : play.type());
                doc.put("Scoring", String.valueOf(play.points() > 0));
                doc.put("BigPlay", String.valueOf(play.yards() >= 20 || play.points() >= 6 || play.turnover()));
                StringBuilder players = new StringBuilder();
                for (String role : new String[]{"passer", "target", "rusher", "kicker", "punter", "defender"}) {
                    if (p.get(role) != null) players.append(players.length() == 0 ? "" : "|").append(p.get(role));
                }
                doc.put("PlayerNameExact", players.toString());
                docs.add(doc);
            }
        }
        return docs;
    }

    /** search/plays.xml?q=..&start=..: plays matching the query, newest game first, one page. */
    private Reply searchPlays(Call call) {
        String q = call.param("q") == null ? "*" : call.param("q");
        Query query = Query.parse(q);
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> doc : index()) {
            if (query.matches(doc)) found.add(doc);
        }
        if ("asc".equalsIgnoreCase(call.param("sort"))) {
            found.sort((a, b) -> a.get("GameDate").compareTo(b.get("GameDate")));
        } else {
            found.sort((a, b) -> b.get("GameDate").compareTo(a.get("GameDate")));
        }
        int start = Math.max(0, Data.integer(call.param("start"), 0));
        Xml xml = new Xml("response");
        xml.open("result").attr("name", "response").attr("numFound", found.size()).attr("start", start);
        for (int i = start; i < found.size() && i < start + SEARCH_ROWS; i++) {
            xml.open("doc");
            for (Map.Entry<String, String> field : found.get(i).entrySet()) {
                boolean number = field.getKey().equals("PlayID") || field.getKey().equals("Week");
                xml.open(number ? "int" : "str").attr("name", field.getKey()).text(field.getValue()).close();
            }
            xml.close();
        }
        xml.close();
        return Reply.xml(xml.end());
    }

    /** search/players.xml?keyWords=..: player names holding the words, with their number of plays. */
    private Reply searchPlayers(Call call) {
        String keyWords = call.param("keyWords") == null ? "" : call.param("keyWords").toLowerCase(Locale.US);
        Map<String, Integer> counts = new TreeMap<>();
        for (Map<String, String> doc : index()) {
            for (String name : doc.get("PlayerNameExact").split("\\|")) {
                if (!name.isEmpty() && name.toLowerCase(Locale.US).contains(keyWords)) {
                    counts.merge(name, 1, Integer::sum);
                }
            }
        }
        Xml xml = new Xml("response");
        xml.open("lst").attr("name", "responseHeader").open("int").attr("name", "status").text("0").close().close();
        xml.open("lst").attr("name", "facet_counts").open("lst").attr("name", "facet_fields");
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            xml.open("int").attr("name", entry.getKey()).text(String.valueOf(entry.getValue())).close();
        }
        xml.close().close();
        return Reply.xml(xml.end());
    }

    /**
     * solr/programs.json and solr/categories.json ?q=words&start=&rows=: programs or categories
     * whose name or description holds every word (q empty or * for all).
     */
    private Reply solr(Call call, List<Map<String, Object>> items, boolean programs) {
        String q = call.param("q") == null ? "*" : call.param("q").toLowerCase(Locale.US);
        int start = Math.max(0, Data.integer(call.param("start"), 0));
        int rows = Math.max(1, Data.integer(call.param("rows"), 10));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            String text = (item.get("name") + " " + item.get("description")).toLowerCase(Locale.US);
            boolean all = true;
            for (String word : q.split("\\s+")) {
                if (!word.isEmpty() && !"*".equals(word) && !text.contains(word)) all = false;
            }
            if (all) found.add(item);
        }
        List<Object> docs = new ArrayList<>();
        for (int i = start; i < found.size() && i < start + rows; i++) {
            Map<String, Object> item = found.get(i);
            if (programs) {
                docs.add(Data.map("pid", item.get("id"), "name", item.get("name"), "seoName", item.get("seoName"),
                        "description", item.get("description"), "image", item.get("id") + ".png",
                        "runtime", Data.runtimeSeconds(item)));
            } else {
                docs.add(Data.map("id", item.get("id"), "name", item.get("name"), "seoName", item.get("seoName")));
            }
        }
        return Reply.json(Data.map("response", Data.map("numFound", found.size(), "start", start, "docs", docs)));
    }

    private static String stripExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    // ================================================================ small XML writer

    /** Builds an XML document element by element; attributes go on the element opened last. */
    static final class Xml {
        private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        private final List<String> open = new ArrayList<>();
        private boolean tagOpen;

        Xml(String root) {
            open(root);
        }

        Xml open(String name) {
            closeTag();
            out.append('<').append(name);
            open.add(name);
            tagOpen = true;
            return this;
        }

        Xml attr(String name, Object value) {
            out.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
            return this;
        }

        Xml text(String text) {
            closeTag();
            out.append(escape(text));
            return this;
        }

        Xml close() {
            String name = open.remove(open.size() - 1);
            if (tagOpen) {
                out.append("/>");
                tagOpen = false;
            } else {
                out.append("</").append(name).append('>');
            }
            return this;
        }

        String end() {
            while (!open.isEmpty()) close();
            return out.toString();
        }

        private void closeTag() {
            if (tagOpen) {
                out.append('>');
                tagOpen = false;
            }
        }

        private static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    // ================================================================ play search query

    /**
     * The query language of the play search: Field:value terms (value in quotes when it has
     * spaces), free words (matched in the play description and player names), AND / OR, parentheses,
     * and * for everything. Terms next to each other without an operator must all match.
     */
    interface Query {
        boolean matches(Map<String, String> doc);

        static Query parse(String text) {
            Parser parser = new Parser(text);
            Query query = parser.or();
            return query == null ? doc -> true : query;
        }

        final class Parser {
            private final List<String> tokens = new ArrayList<>();
            private int pos;

            Parser(String text) {
                int i = 0;
                while (i < text.length()) {
                    char c = text.charAt(i);
                    if (Character.isWhitespace(c)) {
                        i++;
                    } else if (c == '(' || c == ')') {
                        tokens.add(String.valueOf(c));
                        i++;
                    } else {
                        StringBuilder token = new StringBuilder();
                        boolean quoted = false;
                        while (i < text.length()) {
                            c = text.charAt(i);
                            if (c == '"') quoted = !quoted;
                            else if (!quoted && (Character.isWhitespace(c) || c == '(' || c == ')')) break;
                            token.append(c);
                            i++;
                        }
                        tokens.add(token.toString());
                    }
                }
            }

            Query or() {
                Query left = and();
                while (pos < tokens.size() && "OR".equals(tokens.get(pos))) {
                    pos++;
                    Query l = left, r = and();
                    left = l == null ? r : r == null ? l : doc -> l.matches(doc) || r.matches(doc);
                }
                return left;
            }

            Query and() {
                Query left = term();
                while (pos < tokens.size() && !")".equals(tokens.get(pos)) && !"OR".equals(tokens.get(pos))) {
                    if ("AND".equals(tokens.get(pos))) pos++;
                    if (pos >= tokens.size() || ")".equals(tokens.get(pos))) break;
                    Query l = left, r = term();
                    left = l == null ? r : r == null ? l : doc -> l.matches(doc) && r.matches(doc);
                }
                return left;
            }

            Query term() {
                if (pos >= tokens.size()) return null;
                String token = tokens.get(pos++);
                if ("(".equals(token)) {
                    Query inner = or();
                    if (pos < tokens.size() && ")".equals(tokens.get(pos))) pos++;
                    return inner;
                }
                if ("*".equals(token) || "*:*".equals(token)) return doc -> true;
                int colon = token.indexOf(':');
                if (colon > 0) {
                    String field = token.substring(0, colon);
                    String value = token.substring(colon + 1).replace("\"", "");
                    return doc -> {
                        String v = doc.get(field);
                        if (v == null) return false;
                        for (String part : v.split("\\|")) {
                            if (part.equalsIgnoreCase(value)) return true;
                        }
                        return false;
                    };
                }
                String word = token.replace("\"", "").toLowerCase(Locale.US);
                return doc -> (doc.get("PlayDescription") + " " + doc.get("PlayerNameExact"))
                        .toLowerCase(Locale.US).contains(word);
            }
        }
    }
}

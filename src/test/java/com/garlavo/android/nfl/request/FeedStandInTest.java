package com.garlavo.android.nfl.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.ExecutorDelivery;
import com.garlavo.android.nfl.bean.BoxScore;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.bean.GamePbp;
import com.garlavo.android.nfl.bean.Result;
import com.garlavo.android.nfl.bean.Schedule;
import com.garlavo.android.nfl.bean.SearchPlayersList;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.bean.Seasons;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.stubserver.StubServer;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The feeds of the service stand-in (stubs/server), fetched through Volley with the app's own feed
 * requests where they take a URL, and parsed by the beans the other feed requests parse into. The
 * URLs come from the dynamic configuration the stand-in serves, filled as the app fills them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedStandInTest {

    private static StubServer server;
    private static RequestQueue queue;
    private static JSONObject urls;
    private static String season;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start("127.0.0.1", 0, StubServer.dataDir());
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2, new ExecutorDelivery(Runnable::run));
        queue.start();
        urls = new JSONObject();
        JSONObject base = new JSONObject(text("http://127.0.0.1:" + server.port() + "/config")).getJSONObject("base");
        for (Iterator<String> groups = base.keys(); groups.hasNext(); ) {
            JSONArray group = base.getJSONArray(groups.next());
            for (int i = 0; i < group.length(); i++) {
                urls.put(group.getJSONObject(i).getString("nlid"), group.getJSONObject(i).optString("url"));
            }
        }
        Seasons seasons = CommonParser.parse(text(url("nl.feed.schedule.weeks")), Seasons.class);
        season = seasons.getSeasons().get(0).getSeason();
    }

    @AfterClass
    public static void stop() {
        queue.stop();
        server.stop();
    }

    @Test
    public void teamsAndWeeks() throws Exception {
        Teams teams = CommonParser.parse(text(url("nl.feed.teams")), Teams.class);
        assertEquals(8, teams.getTeams().size());
        assertEquals("Otters", teams.getTeams().get(0).getName());

        Seasons seasons = CommonParser.parse(text(url("nl.feed.schedule.weeks")), Seasons.class);
        assertEquals(8, seasons.getSeasons().get(0).getWeeks().size());
        assertEquals("3", seasons.getSeasons().get(0).getWeeks().get(3).getIndex());
    }

    @Test
    public void scoreboardBoxScoreAndPlayByPlay() throws Exception {
        Schedule schedule = CommonParser.parse(text(url("nl.feed.game.live.scoreboard",
                "season", season, "gameType", "REG", "week", "2", "timeStamp", "1")), Schedule.class);
        assertEquals(2, schedule.getGames().size());
        Schedule.Game game = schedule.getGames().get(1);
        assertEquals("3008", game.getId());
        assertEquals("17", game.getAwayTeam().getPoint());
        assertEquals("final", game.getPeriod());

        RequestFuture<BoxScore> box = RequestFuture.newFuture();
        BoxScore boxScore = fetch(box, new BoxScoreRequest(url("nl.feed.game.boxscore", "season", season,
                "gameId", "3008", "timeStamp", "1"), box, box));
        assertEquals("17", boxScore.getAwayTeamScore().getPointTotal());
        assertEquals("7", boxScore.getHomeTeamScore().getPointQ4());
        assertEquals("O. Hale", boxScore.getAwayState().getPlayerStats().getRushingStat().get(0).getTeamName());
        assertEquals("38", boxScore.getAwayState().getPlayerStats().getRushingStat().get(0).getStatsTwo());
        assertEquals("27:40", boxScore.getHomeState().getTeamStats().getTotalStats().getTimeOfPossession());
        assertEquals(5, boxScore.getGameSummary().getPlays().size());

        RequestFuture<GamePbp> plays = RequestFuture.newFuture();
        GamePbp pbp = fetch(plays, new GamePbpRequest(url("nl.feed.game.edl.archive", "season", season,
                "gameId", "3008", "timeStamp", "1"), plays, plays));
        assertEquals(18, pbp.getPbpRow().size());
        assertEquals(4, pbp.getQuarters().size());
        assertTrue(pbp.hasCoachFilm());
        assertEquals("RVR", pbp.getPbpRow().get(2).getPossessionTeam());
        assertEquals(2, pbp.getPbpRow().get(2).getDown());
    }

    @Test
    public void programmeGuide() throws Exception {
        RequestFuture<EpgList> epg = RequestFuture.newFuture();
        EpgList guide = fetch(epg, new EpgRequest(url("nl.feed.channel.epg", "networkChannelId", "1",
                "yyyy", "2025", "mm", "10", "dd", "05"), epg, epg));
        assertEquals("1", guide.getChannelId());
        assertEquals(8, guide.getItems().size());
        assertEquals("Morning Huddle", guide.getItems().get(2).getTitle());
        assertEquals(180, guide.getItems().get(2).getDuration());
        assertEquals("2025-10-05T06:00:00.000", guide.getItems().get(2).getStartTimeLocal());
    }

    @Test
    public void playSearch() throws Exception {
        Searches config = CommonParser.parse(text(url("nl.feed.search.config")), Searches.class);
        String teamsQuery = null;
        for (Searches.SearchGroup group : config.getGroups()) {
            if ("teams".equals(group.getType())) teamsQuery = group.getFilters().get(0).getQ();
        }
        assertEquals("PossessionTeam:RVR", teamsQuery);

        RequestFuture<Result> search = RequestFuture.newFuture();
        Result result = fetch(search, new SearchResultRequest(url("nl.feed.search.url",
                "query", URLEncoder.encode("((" + teamsQuery + ")) AND ((Down:1))", "UTF-8"), "start", "0"), search, search));
        assertEquals(2, result.getNumFound());
        assertNotNull(result.getDoc().get(0).getStr());

        RequestFuture<SearchPlayersList> names = RequestFuture.newFuture();
        SearchPlayersList players = fetch(names, new SearchPlayersResult(url("nl.feed.search.players", "keyWords", "Navarro"), names, names));
        assertEquals("I. Navarro", players.getLst().get(1).getInts().get(0).getName());
    }

    // ---------------------------------------------------------------- helpers

    /** The configured URL of the feed with the app's placeholders filled. */
    private static String url(String nlid, String... params) throws Exception {
        String url = urls.getString(nlid);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url = url.replace("${" + params[i] + "}", params[i + 1]);
        }
        assertTrue(url, !url.contains("${"));
        return url;
    }

    private static String text(String url) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        queue.add(new com.android.volley.toolbox.StringRequest(Request.Method.GET, url, future, future));
        return future.get();
    }

    /** Runs one of the app's feed requests through Volley and returns what its parser made. */
    private static <T> T fetch(RequestFuture<T> future, Request<T> request) throws Exception {
        queue.add(request);
        return future.get();
    }
}

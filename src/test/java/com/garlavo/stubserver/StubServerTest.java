package com.garlavo.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service stand-in over HTTP, as a plain JVM client sees it: its answers are computed from the
 * request and the data set, and the checks it makes (password, subscription, one stream per
 * account, store receipt) hold.
 */
public class StubServerTest {

    private static StubServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start("127.0.0.1", 0, StubServer.dataDir());
        base = "http://127.0.0.1:" + server.port();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void configurationNamesThisServerAsHostOfEveryUrl() throws IOException {
        String config = get("/config").body;
        Matcher urls = Pattern.compile("\"(https?://[^/\"]*)").matcher(config);
        int count = 0;
        while (urls.find()) {
            assertEquals(base, urls.group(1));
            count++;
        }
        assertTrue(count > 20);
        // every feed it names is served
        for (String feed : new String[]{"/feeds/testings.json", "/feeds/menu.json", "/feeds/localization/en.properties",
                "/feeds/teams.json", "/feeds/weeks.json", "/feeds/search/config.json"}) {
            assertEquals(feed, 200, get(feed).status);
        }
    }

    @Test
    public void signInChecksThePasswordAndTokensFollowTheAccount() throws IOException {
        assertEquals("loginfailed", code(post("/id/secure/authenticate", "username=fan@example.test&password=wrong")));
        assertEquals("loginnotfound", code(post("/id/secure/authenticate", "username=nobody@example.test&password=x")));

        Http signIn = post("/id/secure/authenticate", "username=FAN@example.test&password=Touchdown1&accesstoken=true");
        assertEquals("loginsuccess", code(signIn));
        String token = data(signIn, "accessToken");
        assertEquals("true", data(signIn, "hasSubscription"));

        // the session cookie gives a token of the account; without it the token is anonymous
        String cookie = signIn.cookie.split(";")[0];
        String userToken = data(postWith("/id/secure/accesstoken", "", "Cookie", cookie), "accessToken");
        String anonymous = data(post("/id/secure/accesstoken", ""), "accessToken");
        assertEquals("available", code(postWith("/api/subscriptions", "", "Authorization", "Bearer " + userToken)));
        assertEquals("noaccess", code(postWith("/api/subscriptions", "", "Authorization", "Bearer " + anonymous)));

        // a linked device signs in with its link token until it is unlinked
        String link = data(postWith("/api/prefupdate/linkdevice", "deviceid=d1&devicetype=8", "Authorization", "Bearer " + token), "token");
        assertEquals("loginsuccess", code(post("/id/secure/authenticate", "token=" + link)));
        assertEquals("updatesuccess", code(post("/api/prefupdate/unlinkdevice", "linktoken=" + link)));
        assertEquals("loginnotfound", code(post("/id/secure/authenticate", "token=" + link)));

        assertEquals("logout", code(postWith("/id/service/logout", "", "Cookie", cookie)));
        String afterLogout = data(postWith("/id/secure/accesstoken", "", "Cookie", cookie), "accessToken");
        assertEquals("noaccess", code(postWith("/api/subscriptions", "", "Authorization", "Bearer " + afterLogout)));
    }

    @Test
    public void registerAddsAnAccountThatCheckUsernameFinds() throws IOException {
        assertEquals("available", code(post("/api/checkusername", "username=rookie@example.test")));
        assertEquals("registered", code(post("/id/secure/register",
                "username=rookie@example.test&email=rookie@example.test&password=Secret99&firstname=Ro")));
        assertEquals("useralreadyexists", code(post("/api/checkusername", "username=rookie@example.test")));
        assertEquals("useralreadyexists", code(post("/id/secure/register", "username=rookie@example.test&password=Secret99")));
        assertEquals("failedinvalidparams", code(post("/id/secure/register", "username=short@example.test&password=abc")));
        assertEquals("loginsuccess", code(post("/id/secure/authenticate", "username=rookie@example.test&password=Secret99")));
    }

    @Test
    public void storeReceiptIsNeverValid() throws IOException {
        assertEquals("failedgoogleplayverify", code(post("/id/secure/register",
                "paytype=googleplay&receipt=%7B%22orderId%22%3A%221%22%7D&googleplaysignature=abc&sku=SEASONPASS")));
    }

    @Test
    public void publishPointNeedsASubscriptionAndPcmAllowsOneStreamPerAccount() throws IOException {
        String noSub = data(post("/id/secure/authenticate", "username=nosub@example.test&password=Kickoff33"), "accessToken");
        assertEquals("noaccess", code(postWith("/api/publishpoint", "type=game&id=1009", "Authorization", "Bearer " + noSub)));
        assertEquals(401, postWith("/api/publishpoint", "type=game&id=1009", "Authorization", "Bearer unknown").status);

        String token = data(post("/id/secure/authenticate", "username=coach@example.test&password=Playbook22"), "accessToken");
        Map<String, Object> point = json(postWith("/api/publishpoint", "type=program&id=2201", "Authorization", "Bearer " + token));
        String path = (String) point.get("path");
        assertTrue(path, path.startsWith(base + "/media/"));
        Http media = get(path.substring(base.length()));
        assertEquals("RIFF", media.body.substring(0, 4));

        String pcmToken = (String) point.get("pcmToken");
        Map<String, Object> started = json(post("/pcm/start", "token=" + pcmToken));
        String pid = (String) started.get("pid");
        assertEquals(300, started.get("ttl"));
        assertEquals(409, post("/pcm/start", "token=" + pcmToken).status);
        assertEquals(200, post("/pcm/pulse/" + pid, "").status);
        assertEquals(200, post("/pcm/stop/" + pid, "").status);
        assertEquals(404, post("/pcm/pulse/" + pid, "").status);
        assertEquals(200, post("/pcm/start", "token=" + pcmToken).status);
        assertEquals(401, post("/pcm/start", "token=forged").status);
    }

    @Test
    public void scheduleBoxScoreAndPlayByPlayAgree() throws IOException {
        Map<String, Object> weeks = json(get("/feeds/weeks.json"));
        String season = (String) ((Map<?, ?>) ((List<?>) weeks.get("seasons")).get(0)).get("season");

        Map<String, Object> schedule = json(get("/api/schedule?season=" + season + "&week=2&gametype=2"));
        List<?> games = (List<?>) schedule.get("games");
        assertEquals(2, games.size());
        Map<?, ?> game = (Map<?, ?>) games.get(1);
        assertEquals("3008", game.get("statsId"));
        assertEquals(3, game.get("gameState"));
        assertEquals("17", ((Map<?, ?>) game.get("awayTeam")).get("score"));

        String scoreboard = get("/feeds/scoreboard/" + season + "/REG/2.xml").body;
        assertTrue(scoreboard, scoreboard.contains("<game id=\"3008\""));
        assertTrue(scoreboard, scoreboard.contains("<away id=\"RVR\" p=\"17\""));
        String boxScore = get("/feeds/boxscore/" + season + "/3008.xml").body;
        assertTrue(boxScore, boxScore.contains("<visitorTeamScore teamId=\"RVR\" abbr=\"RVR\" pointTotal=\"17\" pointQ1=\"7\" pointQ2=\"3\" pointQ3=\"7\""));
        assertTrue(boxScore, boxScore.contains("<rushingStat name=\"O. Hale\" playerId=\"RVR-ohale\" rushingAttempts=\"3\" rushingYards=\"38\" rushingTouchdowns=\"1\""));
        String pbp = get("/feeds/pbp/" + season + "/3008.xml").body;
        assertEquals(18, pbp.split("<row ").length - 1);
        assertEquals(404, get("/feeds/pbp/" + season + "/9999.xml").status);

        // the current week holds the game under way
        Map<String, Object> current = json(get("/api/schedule"));
        boolean live = false;
        for (Object g : (List<?>) current.get("games")) {
            live |= Integer.valueOf(1).equals(((Map<?, ?>) g).get("gameState"));
        }
        assertTrue(live);
    }

    @Test
    public void searchFiltersPlaysByQueryAndPages() throws IOException {
        String touchdowns = get("/feeds/search/plays.xml?q=" + enc("((PlayType:touchdown)) AND ((PossessionTeam:RVR) OR (PossessionTeam:MDW))") + "&start=0").body;
        assertTrue(touchdowns, touchdowns.contains("numFound=\"4\""));
        String player = get("/feeds/search/plays.xml?q=" + enc("(PlayerNameExact:\"O. Hale\")") + "&start=0").body;
        assertTrue(player, player.contains("numFound=\"3\""));
        String all = get("/feeds/search/plays.xml?q=*&start=10").body;
        assertEquals(10, all.split("<doc>").length - 1);
        String players = get("/feeds/search/players.xml?keyWords=aber").body;
        assertTrue(players, players.contains("<int name=\"K. Abernathy\">"));
        Map<String, Object> programs = json(get("/api/search?s=film+room&ps=2&pn=2"));
        assertEquals(1, ((List<?>) programs.get("programs")).size());
        assertEquals(2, ((Map<?, ?>) programs.get("paging")).get("totalPages"));
    }

    @Test
    public void personalListsAreKeptPerUser() throws IOException {
        String fan = data(post("/id/secure/authenticate", "username=fan@example.test&password=Touchdown1"), "accessToken");
        String coach = data(post("/id/secure/authenticate", "username=coach@example.test&password=Playbook22"), "accessToken");
        assertEquals("success", json(get("/personalization/favorite/set?token=" + fan + "&type=team&ids=RVR,BAY")).get("result"));
        assertEquals("success", json(get("/personalization/watchhistory/set?token=" + fan + "&type=program&id=2201&position=42")).get("result"));

        List<?> favorites = (List<?>) json(get("/personalization/favorite/list?token=" + fan)).get("contents");
        assertEquals(2, favorites.size());
        assertEquals(0, ((List<?>) json(get("/personalization/favorite/list?token=" + coach)).get("contents")).size());
        List<?> content = (List<?>) json(get("/personalization/content/list?token=" + fan + "&type=program&ids=2201,2202")).get("contents");
        assertEquals(1, content.size());
        assertEquals(42, ((Map<?, ?>) content.get(0)).get("position"));

        assertEquals("success", json(get("/personalization/favorite/delete?token=" + fan + "&type=team&ids=RVR")).get("result"));
        assertEquals(1, ((List<?>) json(get("/personalization/favorite/list?token=" + fan)).get("contents")).size());
        assertEquals("unauthorized", json(get("/personalization/favorite/list")).get("result"));
    }

    @Test
    public void programmeGuideFollowsTheRequestedDate() throws IOException {
        List<?> guide = (List<?>) Json.parse(get("/feeds/epg/1/20240301.json").body);
        List<?> items = (List<?>) ((Map<?, ?>) guide.get(0)).get("items");
        assertEquals(8, items.size());
        assertEquals("2024-03-01T06:00:00.000", ((Map<?, ?>) items.get(2)).get("sl"));
        assertEquals("2024-03-01T11:00:00.000", ((Map<?, ?>) items.get(2)).get("su"));
        assertNotEquals(200, get("/feeds/epg/9/20240301.json").status);
    }

    // ---------------------------------------------------------------- client helpers

    private static final class Http {
        int status;
        String body;
        String cookie;
    }

    private static Http get(String path) throws IOException {
        return send("GET", path, null, null, null);
    }

    private static Http post(String path, String form) throws IOException {
        return send("POST", path, form, null, null);
    }

    private static Http postWith(String path, String form, String header, String value) throws IOException {
        return send("POST", path, form, header, value);
    }

    private static Http send(String method, String path, String form, String header, String value) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (header != null) connection.setRequestProperty(header, value);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        Http http = new Http();
        http.status = connection.getResponseCode();
        http.cookie = connection.getHeaderField("Set-Cookie");
        InputStream in = http.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            in.close();
        }
        http.body = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        return http;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> json(Http http) {
        assertNotNull(http.body);
        return (Map<String, Object>) Json.parse(http.body);
    }

    private static String code(Http http) {
        return (String) json(http).get("code");
    }

    private static String data(Http http, String key) {
        Map<?, ?> data = (Map<?, ?>) json(http).get("data");
        assertFalse(http.body, data == null);
        return (String) data.get(key);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }
}

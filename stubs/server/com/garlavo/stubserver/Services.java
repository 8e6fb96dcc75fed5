/*
 * Part of the stand-in for the app's service backend (stubs/server): the service API - identity
 * (/id: sign-in, access token, registration, purchase, logout, geo config), the content and account
 * API (/api), personalization (/personalization) and playback concurrency (/pcm).
 */
package com.garlavo.stubserver;

import com.garlavo.stubserver.StubServer.Call;
import com.garlavo.stubserver.StubServer.Reply;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

final class Services {

    private static final String SESSION_COOKIE = "nlsession";
    private static final int DEFAULT_PAGE_SIZE = 20;

    private final Data data;
    private final State state;

    Services(StubServer server) {
        this.data = server.data;
        this.state = server.state;
    }

    // ================================================================ identity (nl.service.app)

    Reply identity(Call call, String path) {
        switch (path) {
            case "/secure/authenticate": return authenticate(call);
            case "/secure/accesstoken": return accessToken(call);
            case "/secure/register":
            case "/register": return register(call);
            case "/service/logout": return logout(call);
            case "/service/sessionpoll": return sessionCheck(call);
            case "/service/config": return geoConfig(call);
            default: return Reply.status(404, "not found: /id" + path);
        }
    }

    private Reply authenticate(Call call) {
        if (call.param("receipt") != null || call.param("paytype") != null) {
            return purchase(call);
        }
        State.Account account;
        String linkToken = call.param("token");
        if (linkToken != null) {
            account = state.linkedAccount(linkToken);
            if (account == null) return answer("loginnotfound");
        } else {
            account = state.account(call.param("username"));
            if (account == null) return answer("loginnotfound");
            if (!account.password.equals(call.params.get("password"))) return answer("loginfailed");
        }
        Map<String, Object> body = code("loginsuccess", accountData(account, state.issueToken(account)));
        return Reply.json(body).header("Set-Cookie", SESSION_COOKIE + "=" + state.openSession(account) + "; Path=/");
    }

    private Map<String, Object> accountData(State.Account account, String accessToken) {
        return Data.map(
                "accessToken", accessToken,
                "username", account.username,
                "firstName", account.firstName,
                "lastName", account.lastName,
                "email", account.email,
                "hasSubscription", String.valueOf(account.hasSubscription()),
                "hasFutureSubscription", "false",
                "isVIP", "false",
                "trackUsername", Integer.toHexString(account.username.toLowerCase(Locale.US).hashCode()),
                "transientUser", "false",
                "locale", account.locale);
    }

    /** A token of the signed-in session (cookie), else an anonymous one. */
    private Reply accessToken(Call call) {
        State.Account account = state.sessionAccount(call.cookie(SESSION_COOKIE));
        return Reply.json(code("loginsuccess", Data.map("accessToken", state.issueToken(account),
                "interval", String.valueOf(State.TOKEN_SECONDS))));
    }

    private Reply logout(Call call) {
        state.closeSession(call.cookie(SESSION_COOKIE));
        return Reply.json(code("logout")).header("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
    }

    /** Registration, or (with a pay type) a store purchase to bind to the account. */
    private Reply register(Call call) {
        if (call.param("paytype") != null || call.param("receipt") != null) {
            return purchase(call);
        }
        String username = call.param("username");
        String password = call.params.get("password");
        String email = call.param("email");
        if (username == null && email != null) username = email;
        if (username == null || password == null || password.length() < 6) {
            return answer("failedinvalidparams");
        }
        if (state.account(username) != null) return answer("useralreadyexists");
        if (email != null && state.emailTaken(email)) return answer("emailalreadyexists");
        State.Account account = state.register(username, password, email, call.param("firstname"), call.param("lastname"));
        Map<String, Object> body = code("registered", accountData(account, state.issueToken(account)));
        return Reply.json(body).header("Set-Cookie", SESSION_COOKIE + "=" + state.openSession(account) + "; Path=/");
    }

    /**
     * A store receipt to bind or to check: the receipt check of this stand-in never finds a receipt
     * valid, so no purchase is ever granted here.
     */
    private Reply purchase(Call call) {
        String payType = call.param("paytype");
        if (call.param("receipt") == null) return answer("failedinvalidparams");
        if ("amazon".equals(payType)) return answer("failedamazonverify");
        if ("roku".equals(payType)) return answer("failedrokuverify");
        return answer("failedgoogleplayverify");
    }

    /** Where the caller is, and the camera angles a game offers. */
    private Reply geoConfig(Call call) {
        Map<String, Object> body = new LinkedHashMap<>();
        Map<String, Object> geo = geo(call);
        body.put("geo", geo);
        if (geo == null) {
            body.put("code", "failedgeo");
            body.put("data", Data.map("ip", call.remoteAddress()));
        }
        body.put("content", Data.map("cameras", data.league.get("cameras")));
        return Reply.json(body);
    }

    /** The caller's location from the data set's address ranges (geo.json); null if not served. */
    Map<String, Object> geo(Call call) {
        String ip = call.remoteAddress();
        try {
            for (Map<String, Object> range : Data.list(Data.object(data.read("geo.json")).get("ranges"))) {
                String prefix = Data.string(range.get("prefix"));
                if (prefix != null && ip.startsWith(prefix)) {
                    Map<String, Object> geo = new LinkedHashMap<>(range);
                    geo.remove("prefix");
                    geo.put("ip", ip);
                    return geo;
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    // ================================================================ api (nl.service.app.api)

    Reply api(Call call, String path) {
        if (path.startsWith("/game/")) return gameDetail(call, path.substring("/game/".length()));
        if (path.startsWith("/category/")) return category(call, path.substring("/category/".length()));
        if (path.startsWith("/video/")) return program(call, path.substring("/video/".length()));
        switch (path) {
            case "/register":
            case "/secure/register": return register(call);
            case "/service/googleplayverify": return purchase(call);
            case "/checkusername": return checkUsername(call);
            case "/prefupdate/linkdevice": return linkDevice(call);
            case "/prefupdate/unlinkdevice": return unlinkDevice(call);
            case "/sendresetpassword": return resetPassword(call);
            case "/account/videos": return orders(call);
            case "/devicecode": return deviceCode(call);
            case "/subscriptions": return subscriptions(call);
            case "/sessionpoll":
            case "/checkgames": return sessionCheck(call);
            case "/publishpoint": return publishPoint(call);
            case "/downloadkey": return downloadKey(call);
            case "/schedule": return schedule(call);
            case "/channels": return channels(call);
            case "/channel": return channel(call);
            case "/program": return program(call, call.param("id"));
            case "/programs": return programs(call);
            case "/category": return category(call, call.param("id"));
            case "/related": return related(call);
            case "/search": return search(call);
            default: return Reply.status(404, "not found: /api" + path);
        }
    }

    /** The account of the request's bearer token; null when anonymous or unknown. */
    State.Account user(Call call) {
        State.Token token = state.token(call.bearer());
        return token == null || token.username == null ? null : state.account(token.username);
    }

    private Reply checkUsername(Call call) {
        String username = call.param("username");
        if (username == null) return answer("failedinvalidparams");
        return answer(state.account(username) == null ? "available" : "useralreadyexists");
    }

    private Reply linkDevice(Call call) {
        State.Account account = user(call);
        if (account == null) return answer("failedtoken");
        return Reply.json(code("loginlinked", Data.map("token", state.linkDevice(account, call.param("deviceid")))));
    }

    private Reply unlinkDevice(Call call) {
        String linkToken = call.param("linktoken");
        boolean done = linkToken != null ? state.unlinkToken(linkToken)
                : state.unlinkDevice(user(call), call.param("deviceid"));
        return answer(done ? "updatesuccess" : "notfound");
    }

    private Reply resetPassword(Call call) {
        return answer(state.account(call.param("username")) != null ? "resetpasswordsent" : "notfound");
    }

    private Reply subscriptions(Call call) {
        State.Account account = user(call);
        List<Object> subs = new ArrayList<>();
        if (account != null) {
            for (State.Subscription s : account.subscriptions) {
                subs.add(Data.map("name", s.name, "sku", s.sku, "billedDate", s.billedDate));
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", subs.isEmpty() ? "noaccess" : "available");
        body.put("subs", subs);
        body.put("futureSubs", new ArrayList<>());
        body.put("orders", new ArrayList<>());
        return Reply.json(body);
    }

    /** Single videos the account bought: none can be bought here, so the list is empty. */
    private Reply orders(Call call) {
        if (user(call) == null) return Reply.json(401, code("failedtoken"));
        return Reply.json(new ArrayList<>());
    }

    /**
     * Device registration codes (for devices without a keyboard): a new code for a device id; a
     * code's status is pending until it lapses, as no web page links codes here.
     */
    private Reply deviceCode(Call call) {
        String regCode = call.param("code");
        if (regCode == null) {
            if (call.param("deviceid") == null) return answer("failedinvalidparams");
            return Reply.json(code("devicecode", Data.map("regCode", state.newDeviceCode(), "interval", "5")));
        }
        Boolean live = state.deviceCodeLive(regCode);
        if (live == null) return answer("notfound");
        return answer(live ? "pending" : "expired");
    }

    /**
     * Geo check and server time; failedgeo when the caller's address is not served. Signed in: the
     * bearer token's account, or (identity's poll, sent without a token) the session cookie's.
     */
    private Reply sessionCheck(Call call) {
        Map<String, Object> geo = geo(call);
        String now = Data.serviceDate(Instant.now());
        boolean loggedIn = user(call) != null || state.sessionAccount(call.cookie(SESSION_COOKIE)) != null;
        Map<String, Object> values = Data.map("currentDate", now, "loggedIn", String.valueOf(loggedIn));
        if (geo == null) {
            values.put("ip", call.remoteAddress());
            return Reply.json(Data.map("code", "failedgeo", "currentDate", now, "data", values));
        }
        return Reply.json(Data.map("code", "available", "currentDate", now, "data", values));
    }

    /**
     * The stream of a game, program or channel: needs a signed-in account with a subscription, and
     * content that is on air or archived; a game also needs to be open to the account and not
     * blacked out where the caller is. The path is a media file of this server; the PCM token
     * lets the player open one concurrency session for the account.
     */
    private Reply publishPoint(Call call) {
        State.Token token = state.token(call.bearer());
        if (token == null) return Reply.json(401, code("failedtoken"));
        State.Account account = token.username == null ? null : state.account(token.username);
        if (account == null || !account.hasSubscription()) return Reply.json(code("noaccess"));
        String type = call.param("type") == null ? "video" : call.param("type");
        String id = call.param("id") != null ? call.param("id") : call.param("extid");
        String name;
        if ("game".equals(type)) {
            Data.Game game = data.game(id);
            if (game == null) return Reply.json(404, code("notfound"));
            if (!mayWatch(game, account) || blackedOut(game, geo(call))) return Reply.json(code("noaccess"));
            if (game.state(Instant.now()) == 0) return Reply.json(code("notavailable"));
            String stream = call.param("gt") != null ? call.param("gt") : "1";
            name = "game-" + game.id + "-" + stream + (Data.bool(call.param("audio")) ? "-audio" : "");
        } else if ("channel".equals(type)) {
            Map<String, Object> channel = data.find(data.channels(), id);
            if (channel == null) return Reply.json(404, code("notfound"));
            name = "channel-" + channel.get("id");
        } else {
            Map<String, Object> program = data.find(data.programs(), id);
            if (program == null) return Reply.json(404, code("notfound"));
            name = "program-" + program.get("id");
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("path", call.base() + "/media/" + name + ".wav");
        body.put("pcmToken", state.issuePcmToken(account, name));
        return Reply.json(body);
    }

    /**
     * The key file of a downloaded game stream (the configuration's keysubs turn a publish point
     * path into this URL): the stream's content key, encrypted with the RSA public key of the
     * device, which the body carries as {@code <Key><Aes>..</Aes><RSA><public>..</public></RSA></Key>}.
     * Only archived games have downloads.
     */
    private Reply downloadKey(Call call) {
        String name = call.param("name");
        String[] parts = name == null ? new String[0] : name.split("-");
        Data.Game game = parts.length >= 3 && "game".equals(parts[0]) ? data.game(parts[1]) : null;
        if (game == null) return Reply.status(404, "no download: " + name);
        if (game.state(Instant.now()) != 3) return Reply.status(403, "not archived: " + name);
        String body = new String(call.body, StandardCharsets.UTF_8);
        int start = body.indexOf("<public>");
        int end = body.indexOf("</public>");
        if (start < 0 || end < start) return Reply.status(400, "no public key");
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(body.substring(start + 8, end).trim())));
            byte[] contentKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(("content-key:" + name).getBytes(StandardCharsets.UTF_8)), 16);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Reply.bytes("application/octet-stream", cipher.doFinal(contentKey));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return Reply.status(400, "bad public key: " + e);
        }
    }

    // ---------------------------------------------------------------- schedule and games

    private Reply schedule(Call call) {
        Data.Week week;
        String weekValue = call.param("week");
        String date = call.param("date") != null ? call.param("date") : call.param("day");
        if (weekValue != null) {
            week = call.param("season") != null ? data.week(call.param("season"), call.param("gametype"), weekValue)
                    : data.week(call.param("gametype"), weekValue);
            if (week == null) return Reply.json(Data.map("games", new ArrayList<>()));
        } else if (date != null) {
            week = data.weekAt(LocalDate.parse(date.substring(0, 10)).atStartOfDay(Data.SERVICE_ZONE).toInstant());
        } else {
            week = data.weekAt(Instant.now());
        }
        State.Account account = user(call);
        Map<String, Object> geo = geo(call);
        List<Object> games = new ArrayList<>();
        for (Data.Game game : data.gamesOf(week)) {
            games.add(game(game, account, geo));
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("season", week.season);
        body.put("week", week.value);
        body.put("gameType", String.valueOf(week.type));
        body.put("currentDate", Data.serviceDate(Instant.now()));
        body.put("games", games);
        return Reply.json(body);
    }

    private Reply gameDetail(Call call, String key) {
        Data.Game game = data.game(key);
        if (game == null) return Reply.json(404, code("notfound"));
        return Reply.json(game(game, user(call), geo(call)));
    }

    /** A game as the NLSGame bean reads it, for a caller at geo (null: not served). */
    Map<String, Object> game(Data.Game game, State.Account account, Map<String, Object> geo) {
        Instant now = Instant.now();
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", game.id);
        json.put("extId", game.statsId);
        json.put("statsId", game.statsId);
        json.put("seoName", game.seoName());
        json.put("season", game.week.season);
        json.put("week", game.week.value);
        json.put("gameType", game.week.type);
        // The app takes the season type of a game's week (1 pre, 2 regular, 3 post) from "type".
        json.put("type", String.valueOf(game.week.type));
        // An entry without teams is an event (a show): its own name, and its description as the sport line.
        boolean isGame = game.home != null;
        json.put("isGame", isGame);
        json.put("gameState", game.state(now));
        json.put("date", Data.serviceDate(game.kickoff));
        json.put("dateTimeGMT", Data.gmtDate(game.kickoff));
        json.put("endDateTimeGMT", Data.gmtDate(game.end()));
        json.put("leagueName", Data.string(data.league.get("leagueName")));
        json.put("name", isGame ? game.away + " at " + game.home : game.raw.get("name"));
        if (isGame) {
            json.put("homeTeam", team(game.home, game.score(game.home, now)));
            json.put("awayTeam", team(game.away, game.score(game.away, now)));
        } else {
            json.put("sportName", game.raw.get("description"));
        }
        json.put("availablePrograms", game.state(now) == 0 ? 0 : 1);
        // The camera angles (geoConfig's numbers) of a game on air or archived; 0 carries the audio.
        if (game.state(now) != 0) {
            StringBuilder numbers = new StringBuilder();
            for (Map<String, Object> camera : Data.list(data.league.get("cameras"))) {
                numbers.append(numbers.length() == 0 ? "" : ",").append(Data.string(camera.get("number")));
            }
            json.put("multiCameras", numbers.toString());
        }
        json.put("noAccess", !mayWatch(game, account));
        if (blackedOut(game, geo)) json.put("blackout", Data.map("deny", true));
        if (game.raw.get("grouping") != null) json.put("grouping", game.raw.get("grouping"));
        json.put("image", game.id + ".png");
        return json;
    }

    /**
     * Whether the account may watch the game: it needs a subscription, and a game whose data names a
     * "sku" opens only to a subscription of that sku.
     */
    private static boolean mayWatch(Data.Game game, State.Account account) {
        if (account == null || !account.hasSubscription()) return false;
        String sku = Data.string(game.raw.get("sku"));
        if (sku == null) return true;
        for (State.Subscription subscription : account.subscriptions) {
            if (sku.equals(subscription.sku)) return true;
        }
        return false;
    }

    /** Whether the caller's location (geo) is one of the blackout postal codes the game's data names. */
    private static boolean blackedOut(Data.Game game, Map<String, Object> geo) {
        Object area = game.raw.get("blackoutPostalCodes");
        return geo != null && area instanceof List && ((List<?>) area).contains(geo.get("postalCode"));
    }

    private Map<String, Object> team(String code, String score) {
        Map<String, Object> team = data.team(code);
        Map<String, Object> json = Data.map("id", team.get("id"), "code", code, "name", team.get("name"),
                "city", team.get("city"));
        if (score != null) json.put("score", score);
        return json;
    }

    // ---------------------------------------------------------------- channels and programs

    private Reply channels(Call call) {
        State.Account account = user(call);
        List<Object> channels = new ArrayList<>();
        for (Map<String, Object> channel : data.channels()) {
            channels.add(channel(channel, account));
        }
        return Reply.json(Data.map("channels", channels));
    }

    private Reply channel(Call call) {
        String id = call.param("id") != null ? call.param("id") : call.param("extid");
        Map<String, Object> channel = data.find(data.channels(), id);
        if (channel == null) return Reply.json(404, code("notfound"));
        return Reply.json(channel(channel, user(call)));
    }

    private Map<String, Object> channel(Map<String, Object> channel, State.Account account) {
        return Data.map("id", channel.get("id"), "name", channel.get("name"), "seoName", channel.get("seoName"),
                "description", channel.get("description"), "noAccess", account == null || !account.hasSubscription());
    }

    /** A program as the NLSProgram bean reads it. */
    Map<String, Object> program(Map<String, Object> program, State.Account account) {
        LocalDate released = LocalDate.now(Data.SERVICE_ZONE).minusDays(Data.integer(program.get("daysAgo"), 0));
        Instant begin = released.atTime(18, 0).atZone(Data.SERVICE_ZONE).toInstant();
        long seconds = Data.runtimeSeconds(program);
        boolean live = Data.bool(program.get("live"));
        if (live) begin = Instant.now().minusSeconds(3600);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", program.get("id"));
        json.put("name", program.get("name"));
        json.put("description", program.get("description"));
        json.put("seoName", program.get("seoName"));
        json.put("image", program.get("id") + ".png");
        json.put("runtime", program.get("runtime"));
        json.put("runtimeHours", program.get("runtime"));
        json.put("releaseDate", Data.serviceDate(begin));
        json.put("beginDateTime", Data.serviceDate(begin));
        json.put("beginDateTimeGMT", Data.gmtDate(begin));
        json.put("endDateTimeGMT", Data.gmtDate(begin.plusSeconds(seconds)));
        if (live) json.put("liveState", 1);
        json.put("noAccess", account == null || !account.hasSubscription());
        return json;
    }

    private Reply program(Call call, String key) {
        Map<String, Object> program = data.find(data.programs(), key);
        if (program == null) return Reply.json(404, code("notfound"));
        Map<String, Object> json = program(program, user(call));
        json.put("relatedCategory", related(program, 10, user(call)));
        if (Data.bool(call.param("categories"))) {
            Map<String, Object> category = data.find(data.categories(), Data.string(program.get("category")));
            List<Object> categories = new ArrayList<>();
            if (category != null) {
                categories.add(Data.map("id", category.get("id"), "name", category.get("name"), "seoName", category.get("seoName")));
            }
            json.put("categories", categories);
        }
        return Reply.json(json);
    }

    private Reply programs(Call call) {
        State.Account account = user(call);
        List<Object> programs = new ArrayList<>();
        String ids = call.param("ids");
        if (ids != null) {
            for (String id : ids.split(",")) {
                Map<String, Object> program = data.find(data.programs(), id.trim());
                if (program != null) programs.add(program(program, account));
            }
        }
        return Reply.json(Data.map("programs", programs));
    }

    /** A category page: its programs (newest first), sub-categories and paging (ps, pn). */
    private Reply category(Call call, String key) {
        Map<String, Object> category = data.find(data.categories(), key);
        if (category == null) return Reply.json(404, code("notfound"));
        State.Account account = user(call);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> program : data.programs()) {
            if (category.get("id").equals(program.get("category"))) all.add(program);
        }
        all.sort((a, b) -> Integer.compare(Data.integer(a.get("daysAgo"), 0), Data.integer(b.get("daysAgo"), 0)));
        if ("oldest".equalsIgnoreCase(call.param("sort"))) java.util.Collections.reverse(all);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("id", category.get("id"));
        body.put("name", category.get("name"));
        body.put("seoName", category.get("seoName"));
        body.put("description", category.get("description"));
        body.put("style", category.get("style"));
        body.put("isShow", Data.bool(category.get("isShow")));
        body.put("programCount", all.size());
        List<Object> subCategories = new ArrayList<>();
        for (Map<String, Object> sub : Data.list(category.get("subCategories") == null ? null
                : idsToCategories(category.get("subCategories")))) {
            subCategories.add(Data.map("id", sub.get("id"), "name", sub.get("name"), "seoName", sub.get("seoName"),
                    "description", sub.get("description"), "isShow", Data.bool(sub.get("isShow"))));
        }
        // A category without sub-categories (a show, a season) sends none, as the service does.
        if (!subCategories.isEmpty()) body.put("subCategories", subCategories);
        page(call, all, account, body);
        return Reply.json(body);
    }

    private List<Map<String, Object>> idsToCategories(Object ids) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            Map<String, Object> category = data.find(data.categories(), Data.string(id));
            if (category != null) result.add(category);
        }
        return result;
    }

    /** Puts one page (ps = page size, pn = 1-based page number) of programs and its paging. */
    private void page(Call call, List<Map<String, Object>> all, State.Account account, Map<String, Object> body) {
        int size = Math.max(1, Data.integer(call.param("ps"), DEFAULT_PAGE_SIZE));
        int number = Math.max(1, Data.integer(call.param("pn"), 1));
        int totalPages = Math.max(1, (all.size() + size - 1) / size);
        List<Object> programs = new ArrayList<>();
        for (int i = (number - 1) * size; i < all.size() && i < number * size; i++) {
            programs.add(program(all.get(i), account));
        }
        body.put("paging", Data.map("pageNumber", number, "totalPages", totalPages, "count", all.size()));
        body.put("programs", programs);
    }

    /** Programs of the same category as the given one. */
    private Reply related(Call call) {
        Map<String, Object> program = data.find(data.programs(), call.param("id"));
        if (program == null) return Reply.json(404, code("notfound"));
        return Reply.json(Data.map("relatedCategory", related(program, Data.integer(call.param("count"), 10), user(call))));
    }

    private List<Object> related(Map<String, Object> program, int count, State.Account account) {
        List<Object> related = new ArrayList<>();
        for (Map<String, Object> other : data.programs()) {
            if (related.size() < count && other != program && program.get("category").equals(other.get("category"))) {
                related.add(program(other, account));
            }
        }
        return related;
    }

    /** Programs whose name or description holds every word of the query "s", paged. */
    private Reply search(Call call) {
        String query = call.param("s") != null ? call.param("s") : call.param("param");
        List<String> words = query == null ? new ArrayList<>()
                : Arrays.asList(query.toLowerCase(Locale.US).split("\\s+"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> program : data.programs()) {
            String text = (program.get("name") + " " + program.get("description")).toLowerCase(Locale.US);
            boolean all = true;
            for (String word : words) {
                if (!word.isEmpty() && !text.contains(word)) all = false;
            }
            if (all) found.add(program);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        page(call, found, user(call), body);
        return Reply.json(body);
    }

    // ================================================================ personalization

    /**
     * /{favorite|playlist|watchhistory}/{list|get|set|delete|order} and /content/list, with the
     * user's access token as "token". Records are keyed by type and id.
     */
    Reply personalization(Call call, String path) {
        State.Token token = state.token(call.param("token"));
        State.Account account = token == null || token.username == null ? null : state.account(token.username);
        if (account == null) return Reply.json(Data.map("result", "unauthorized"));
        String[] parts = path.substring(1).split("/");
        if (parts.length != 2) return Reply.json(404, Data.map("result", "notfound"));
        String list = parts[0];
        String op = parts[1];
        if ("content".equals(list)) return contentList(call, account);
        if (!Arrays.asList("favorite", "playlist", "watchhistory").contains(list)) {
            return Reply.json(404, Data.map("result", "notfound"));
        }
        Map<String, State.Record> records = account.list(list);
        synchronized (account) {
            switch (op) {
                case "list":
                case "get":
                    return Reply.json(Data.map("result", "success", "contents", records(account, records, call.param("type"))));
                case "set": {
                    List<String[]> keys = keys(call);
                    if (keys.isEmpty()) return Reply.json(Data.map("result", "badrequest"));
                    for (String[] key : keys) {
                        State.Record record = records.remove(key[0] + "-" + key[1]);
                        if (record == null) {
                            record = new State.Record();
                            record.type = key[0];
                            record.id = key[1];
                        }
                        if (call.param("position") != null) record.position = Data.integer(call.param("position"), 0);
                        String completed = call.param("completed") != null ? call.param("completed") : call.param("complete");
                        if (completed != null) record.completed = Data.bool(completed);
                        record.updated = Data.serviceDate(Instant.now());
                        records.put(key[0] + "-" + key[1], record);
                    }
                    return Reply.json(Data.map("result", "success"));
                }
                case "delete": {
                    List<String[]> keys = keys(call);
                    if (keys.isEmpty() && !"watchhistory".equals(list)) return Reply.json(Data.map("result", "badrequest"));
                    if (keys.isEmpty()) records.clear();
                    boolean found = keys.isEmpty();
                    for (String[] key : keys) {
                        found |= records.remove(key[0] + "-" + key[1]) != null;
                    }
                    return Reply.json(Data.map("result", found ? "success" : "notfound"));
                }
                case "order": {
                    List<String[]> keys = keys(call);
                    Map<String, State.Record> ordered = new LinkedHashMap<>();
                    for (String[] key : keys) {
                        State.Record record = records.remove(key[0] + "-" + key[1]);
                        if (record != null) ordered.put(key[0] + "-" + key[1], record);
                    }
                    ordered.putAll(records);
                    records.clear();
                    records.putAll(ordered);
                    return Reply.json(Data.map("result", "success"));
                }
                default:
                    return Reply.json(404, Data.map("result", "notfound"));
            }
        }
    }

    /** The user's records of the given ids: favourite, playlist, watch position. */
    private Reply contentList(Call call, State.Account account) {
        List<Object> contents = new ArrayList<>();
        synchronized (account) {
            for (String[] key : keys(call)) {
                String k = key[0] + "-" + key[1];
                State.Record history = account.list("watchhistory").get(k);
                boolean favorite = account.list("favorite").containsKey(k);
                boolean playlist = account.list("playlist").containsKey(k);
                if (history == null && !favorite && !playlist) continue;
                Map<String, Object> json = Data.map("id", key[1], "type", key[0],
                        "position", history == null ? 0 : history.position,
                        "completed", history != null && history.completed ? 1 : 0,
                        "favorite", favorite, "playlist", playlist);
                contents.add(json);
            }
        }
        return Reply.json(Data.map("result", "success", "contents", contents));
    }

    private List<Object> records(State.Account account, Map<String, State.Record> records, String type) {
        List<Object> contents = new ArrayList<>();
        for (State.Record record : records.values()) {
            if (type != null && !type.equals(record.type)) continue;
            String k = record.type + "-" + record.id;
            contents.add(Data.map("id", record.id, "type", record.type, "position", record.position,
                    "completed", record.completed, "favorite", account.list("favorite").containsKey(k),
                    "playlist", account.list("playlist").containsKey(k), "updated", record.updated));
        }
        return contents;
    }

    /** [type, id] pairs from "type-ids" (type-id,...) or "type" with "id" / "ids". */
    private static List<String[]> keys(Call call) {
        List<String[]> keys = new ArrayList<>();
        String typeIds = call.param("type-ids");
        if (typeIds != null) {
            for (String typeId : typeIds.split(",")) {
                int dash = typeId.indexOf('-');
                if (dash > 0) keys.add(new String[]{typeId.substring(0, dash).trim(), typeId.substring(dash + 1).trim()});
            }
        }
        String type = call.param("type");
        String ids = call.param("ids") != null ? call.param("ids") : call.param("id");
        if (type != null && ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) keys.add(new String[]{type, id.trim()});
            }
        }
        return keys;
    }

    // ================================================================ playback concurrency (PCM)

    Reply pcm(Call call, String path) {
        State.PcmResult result;
        if (path.equals("/start")) {
            result = state.pcmStart(call.param("token"));
        } else if (path.startsWith("/pulse/")) {
            result = state.pcmPulse(path.substring("/pulse/".length()));
        } else if (path.startsWith("/stop/")) {
            result = state.pcmStop(path.substring("/stop/".length()));
        } else {
            return Reply.status(404, "not found: /pcm" + path);
        }
        if (result.status != 200) {
            return Reply.json(result.status, Data.map("code", result.status == 409 ? "policyconflict"
                    : result.status == 404 ? "notfound" : "invalidparameter"));
        }
        return Reply.json(Data.map("pid", result.pid, "ttl", State.PCM_TTL_SECONDS,
                "exp", result.session.expires.toEpochMilli()));
    }

    // ================================================================ helpers

    static Reply answer(String code) {
        return Reply.json(code(code));
    }

    static Map<String, Object> code(String code) {
        return Data.map("code", code);
    }

    static Map<String, Object> code(String code, Map<String, Object> values) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("data", values);
        return body;
    }
}

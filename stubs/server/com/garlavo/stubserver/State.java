/*
 * Part of the stand-in for the app's service backend (stubs/server): what the server keeps while it
 * runs - accounts (those of the data set and those registered since), sign-in sessions, access and
 * device-link tokens, each user's favourites, playlist and watch history, and concurrency (PCM)
 * sessions. Nothing is written back to the data folder.
 */
package com.garlavo.stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class State {

    /** Seconds an access token stays valid. */
    static final int TOKEN_SECONDS = 5400;
    /** Seconds between the heartbeats a concurrency session asks for. */
    static final int PCM_TTL_SECONDS = 300;
    /** Seconds a concurrency session outlives a missed heartbeat. */
    static final int PCM_GRACE_SECONDS = 60;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> linkTokens = new HashMap<>();
    private final Map<String, PcmToken> pcmTokens = new HashMap<>();
    private final Map<String, PcmSession> pcmSessions = new HashMap<>();
    private final Map<String, Instant> deviceCodes = new HashMap<>();

    /** Seconds a device registration code stays valid. */
    static final int DEVICE_CODE_SECONDS = 600;

    State(Data data) {
        LocalDate today = LocalDate.now(Data.SERVICE_ZONE);
        for (Map<String, Object> raw : data.accounts) {
            Account account = new Account();
            account.username = Data.string(raw.get("username"));
            account.password = Data.string(raw.get("password"));
            account.email = Data.string(raw.get("email"));
            account.firstName = Data.string(raw.get("firstName"));
            account.lastName = Data.string(raw.get("lastName"));
            account.locale = Data.string(raw.get("locale"));
            for (Map<String, Object> sub : Data.list(raw.get("subscriptions"))) {
                Subscription subscription = new Subscription();
                subscription.name = Data.string(sub.get("name"));
                subscription.sku = Data.string(sub.get("sku"));
                subscription.billedDate = today.minusDays(Data.integer(sub.get("daysAgo"), 0)).toString();
                account.subscriptions.add(subscription);
            }
            accounts.put(key(account.username), account);
        }
    }

    private static String key(String username) {
        return username == null ? null : username.trim().toLowerCase(Locale.US);
    }

    String newId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts

    synchronized Account account(String usernameOrEmail) {
        String key = key(usernameOrEmail);
        if (key == null) return null;
        Account account = accounts.get(key);
        if (account == null) {
            for (Account a : accounts.values()) {
                if (key.equals(key(a.email))) return a;
            }
        }
        return account;
    }

    synchronized boolean emailTaken(String email) {
        String key = key(email);
        for (Account a : accounts.values()) {
            if (key != null && key.equals(key(a.email))) return true;
        }
        return false;
    }

    synchronized Account register(String username, String password, String email, String firstName, String lastName) {
        Account account = new Account();
        account.username = username.trim();
        account.password = password;
        account.email = email;
        account.firstName = firstName;
        account.lastName = lastName;
        account.locale = "en_US";
        accounts.put(key(account.username), account);
        return account;
    }

    // ---------------------------------------------------------------- sessions and tokens

    /**
     * A sign-in session (cookie) for the account. One device at a time: it ends the account's
     * earlier sessions, whose session poll then answers signed out.
     */
    synchronized String openSession(Account account) {
        sessions.values().removeIf(account.username::equals);
        String id = newId();
        sessions.put(id, account.username);
        return id;
    }

    synchronized Account sessionAccount(String sessionId) {
        String username = sessionId == null ? null : sessions.get(sessionId);
        return username == null ? null : account(username);
    }

    synchronized void closeSession(String sessionId) {
        String username = sessionId == null ? null : sessions.remove(sessionId);
        if (username != null) {
            tokens.values().removeIf(token -> username.equals(token.username));
        }
    }

    /** A new access token, of the account or anonymous (account null). */
    synchronized String issueToken(Account account) {
        Token token = new Token();
        token.username = account == null ? null : account.username;
        token.expires = Instant.now().plusSeconds(TOKEN_SECONDS);
        String id = newId();
        tokens.put(id, token);
        return id;
    }

    /** The token if it is known and not expired, else null. */
    synchronized Token token(String id) {
        Token token = id == null ? null : tokens.get(id);
        if (token != null && token.expires.isBefore(Instant.now())) {
            tokens.remove(id);
            return null;
        }
        return token;
    }

    synchronized String linkDevice(Account account, String deviceId) {
        String id = newId();
        linkTokens.put(id, account.username);
        if (deviceId != null) account.devices.add(deviceId);
        return id;
    }

    synchronized Account linkedAccount(String linkToken) {
        String username = linkToken == null ? null : linkTokens.get(linkToken);
        return username == null ? null : account(username);
    }

    synchronized boolean unlinkToken(String linkToken) {
        return linkToken != null && linkTokens.remove(linkToken) != null;
    }

    synchronized boolean unlinkDevice(Account account, String deviceId) {
        return account != null && account.devices.remove(deviceId);
    }

    /** A short code for a device to show; valid for DEVICE_CODE_SECONDS. */
    synchronized String newDeviceCode() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(alphabet.charAt(random.nextInt(alphabet.length())));
        deviceCodes.put(code.toString(), Instant.now().plusSeconds(DEVICE_CODE_SECONDS));
        return code.toString();
    }

    /** True while the code is valid, false once it lapsed, null for an unknown code. */
    synchronized Boolean deviceCodeLive(String code) {
        Instant expires = deviceCodes.get(code);
        return expires == null ? null : expires.isAfter(Instant.now());
    }

    // ---------------------------------------------------------------- concurrency (PCM)

    synchronized String issuePcmToken(Account account, String content) {
        PcmToken token = new PcmToken();
        token.username = account.username;
        token.content = content;
        String id = newId();
        pcmTokens.put(id, token);
        return id;
    }

    /** Result of a PCM call: the HTTP status and, on 200, the session. */
    static final class PcmResult {
        final int status;
        final String pid;
        final PcmSession session;

        PcmResult(int status, String pid, PcmSession session) {
            this.status = status;
            this.pid = pid;
            this.session = session;
        }
    }

    /** Starts a stream: 401 for an unknown token, 409 while the account has another live stream. */
    synchronized PcmResult pcmStart(String tokenId) {
        PcmToken token = tokenId == null ? null : pcmTokens.get(tokenId);
        if (token == null) return new PcmResult(401, null, null);
        expirePcm();
        for (PcmSession session : pcmSessions.values()) {
            if (session.username.equals(token.username)) return new PcmResult(409, null, null);
        }
        PcmSession session = new PcmSession();
        session.username = token.username;
        session.content = token.content;
        session.expires = Instant.now().plusSeconds(PCM_TTL_SECONDS + PCM_GRACE_SECONDS);
        String pid = newId();
        pcmSessions.put(pid, session);
        return new PcmResult(200, pid, session);
    }

    /** Keeps a stream alive: 404 for an unknown or lapsed pid. */
    synchronized PcmResult pcmPulse(String pid) {
        expirePcm();
        PcmSession session = pid == null ? null : pcmSessions.get(pid);
        if (session == null) return new PcmResult(404, pid, null);
        session.expires = Instant.now().plusSeconds(PCM_TTL_SECONDS + PCM_GRACE_SECONDS);
        return new PcmResult(200, pid, session);
    }

    synchronized PcmResult pcmStop(String pid) {
        PcmSession session = pid == null ? null : pcmSessions.remove(pid);
        return new PcmResult(session == null ? 404 : 200, pid, session);
    }

    private void expirePcm() {
        Instant now = Instant.now();
        for (Iterator<PcmSession> it = pcmSessions.values().iterator(); it.hasNext(); ) {
            if (it.next().expires.isBefore(now)) it.remove();
        }
    }

    // ---------------------------------------------------------------- model

    static final class Account {
        String username;
        String password;
        String email;
        String firstName;
        String lastName;
        String locale;
        final List<Subscription> subscriptions = new ArrayList<>();
        final List<String> devices = new ArrayList<>();
        /** Personal records by list ("favorite", "playlist", "watchhistory"), then by "type-id". */
        final Map<String, Map<String, Record>> records = new HashMap<>();

        boolean hasSubscription() {
            return !subscriptions.isEmpty();
        }

        synchronized Map<String, Record> list(String name) {
            return records.computeIfAbsent(name, k -> new LinkedHashMap<>());
        }
    }

    static final class Subscription {
        String name;
        String sku;
        String billedDate;
    }

    static final class Token {
        String username;
        Instant expires;
    }

    static final class Record {
        String type;
        String id;
        int position;
        boolean completed;
        String updated;
    }

    static final class PcmToken {
        String username;
        String content;
    }

    static final class PcmSession {
        String username;
        String content;
        Instant expires;
    }
}

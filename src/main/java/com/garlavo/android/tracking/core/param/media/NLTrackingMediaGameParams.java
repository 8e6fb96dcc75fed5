/*
 * Builds the parameter map for a game media session. It starts with media type "EVENTGAME", and
 * each chained setter stores one key through the inherited put and returns this. setIsGame
 * switches the media type between "TEAMGAME" and "EVENTGAME". The game status can be given as a
 * STATUS constant or a raw int, and both are stored under "gameStatus".
 */
package com.garlavo.android.tracking.core.param.media;

public class NLTrackingMediaGameParams extends NLTrackingMediaParams {

    private static final long serialVersionUID = 7579671477784083084L;

    public NLTrackingMediaGameParams() {
        super("EVENTGAME");
    }

    public NLTrackingMediaGameParams(String id) {
        // this() runs first so the media type is in place before the id is added.
        this();
        setId(id);
    }

    public NLTrackingMediaGameParams setId(String id) {
        put("id", id);
        return this;
    }

    public NLTrackingMediaGameParams setExtId(String gameExtId) {
        put("gameExtId", gameExtId);
        return this;
    }

    public NLTrackingMediaGameParams setName(String name) {
        put("name", name);
        return this;
    }

    public NLTrackingMediaGameParams setGameType(String gameType) {
        put("gameType", gameType);
        return this;
    }

    public NLTrackingMediaGameParams setHomeTeamName(String homeTeamName) {
        put("homeTeamName", homeTeamName);
        return this;
    }

    public NLTrackingMediaGameParams setAwayTeamName(String awayTeamName) {
        put("awayTeamName", awayTeamName);
        return this;
    }

    public NLTrackingMediaGameParams setIsGame(boolean isGame) {
        // Overwrites "_mediaType", so passing false restores the same value the constructor set.
        setMediaType(isGame ? "TEAMGAME" : "EVENTGAME");
        return this;
    }

    public NLTrackingMediaGameParams setGameStartDate(String gameStartDate) {
        put("gameStartDate", gameStartDate);
        return this;
    }

    public NLTrackingMediaGameParams setGameStatus(NLTrackingMediaParams.STATUS gameStatus) {
        // Stores the enum's int code: LIVE becomes 1 and ARCHIVE becomes 3. A null status throws
        // NullPointerException on the field access.
        put("gameStatus", gameStatus.status);
        return this;
    }

    public NLTrackingMediaGameParams setGameStatus(int gameStatus) {
        // Takes the raw code directly, with no check that it matches a STATUS value.
        put("gameStatus", gameStatus);
        return this;
    }

    public NLTrackingMediaGameParams setCamera(String camera) {
        put("camera", camera);
        return this;
    }

    public NLTrackingMediaGameParams setIsAudio(boolean isAudio) {
        put("isAudio", isAudio);
        return this;
    }
}

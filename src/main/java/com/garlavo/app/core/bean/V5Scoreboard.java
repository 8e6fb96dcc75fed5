/*
 * Carries one game's scoreboard row: home and away team ids and scores, game and sport ids, game
 * time, an int status and three short-named string fields. It flattens this row to and from a
 * Parcel as an element of V5GamesScoreboard's list.
 */
package com.garlavo.app.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class V5Scoreboard implements Parcelable {
    private String awayTeamId;
    /**
     * Scores are kept as strings, so callers that need numbers must parse them; nothing here
     * checks their format.
     */
    private String awayTeamScore;
    private String c;
    private String gameId;
    private String gameTime;
    private String homeTeamId;
    private String homeTeamScore;
    private String id;
    private String p;
    private String sportId;
    /**
     * Starts at -1, so an object whose status was never filled in differs from one with status 0.
     * writeInt and readInt carry the -1 through a parcel unchanged.
     */
    private int status = -1;
    private String s;

    public V5Scoreboard() {
    }

    /**
     * Reads all twelve fields in the order writeToParcel writes them. Status is the only int and
     * sits eleventh, just before s, so the two methods must change together.
     */
    private V5Scoreboard(Parcel in) {
        this.awayTeamId = in.readString();
        this.awayTeamScore = in.readString();
        this.c = in.readString();
        this.gameId = in.readString();
        this.gameTime = in.readString();
        this.homeTeamId = in.readString();
        this.homeTeamScore = in.readString();
        this.id = in.readString();
        this.p = in.readString();
        this.sportId = in.readString();
        this.status = in.readInt();
        this.s = in.readString();
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public String getC() {
        return c;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameTime() {
        return gameTime;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public String getId() {
        return id;
    }

    public String getP() {
        return p;
    }

    public String getSportId() {
        return sportId;
    }

    public int getStatus() {
        return status;
    }

    public String getS() {
        return s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.awayTeamId);
        dest.writeString(this.awayTeamScore);
        dest.writeString(this.c);
        dest.writeString(this.gameId);
        dest.writeString(this.gameTime);
        dest.writeString(this.homeTeamId);
        dest.writeString(this.homeTeamScore);
        dest.writeString(this.id);
        dest.writeString(this.p);
        dest.writeString(this.sportId);
        dest.writeInt(this.status);
        dest.writeString(this.s);
    }

    public static final Creator<V5Scoreboard> CREATOR = new Creator<V5Scoreboard>() {
        @Override
        public V5Scoreboard createFromParcel(Parcel source) {
            return new V5Scoreboard(source);
        }

        @Override
        public V5Scoreboard[] newArray(int size) {
            return new V5Scoreboard[size];
        }
    };
}

/*
 * Holds a date string, a list of V5Scoreboard entries and a string t, and moves them between
 * Android components as a Parcelable. It also implements CommonParser.IJSONObject, and GamesDAO
 * passes this class as the parsed type of the live-stats feed.
 */
package com.garlavo.app.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlavo.common.parser.CommonParser;

import java.util.ArrayList;

public class V5GamesScoreboard implements Parcelable, CommonParser.IJSONObject {

    private String curGameDate;
    private ArrayList<V5Scoreboard> sb;
    private String t;

    public String getCurGameDate() {
        return curGameDate;
    }

    public ArrayList<V5Scoreboard> getSb() {
        return sb;
    }

    public String getT() {
        return t;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.curGameDate);
        // writeTypedList writes each V5Scoreboard through its own writeToParcel. A null list is
        // written as a marker, so the reader gets null back rather than an empty list.
        dest.writeTypedList(this.sb);
        dest.writeString(this.t);
    }

    public V5GamesScoreboard() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; swapping any two reads would
     * shift every later value.
     */
    private V5GamesScoreboard(Parcel in) {
        this.curGameDate = in.readString();
        this.sb = in.createTypedArrayList(V5Scoreboard.CREATOR);
        this.t = in.readString();
    }

    public static final Parcelable.Creator<V5GamesScoreboard> CREATOR = new Parcelable.Creator<V5GamesScoreboard>() {
        @Override
        public V5GamesScoreboard createFromParcel(Parcel source) {
            return new V5GamesScoreboard(source);
        }

        @Override
        public V5GamesScoreboard[] newArray(int size) {
            return new V5GamesScoreboard[size];
        }
    };
}

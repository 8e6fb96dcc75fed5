/*
 * Groups several V5League objects under one id, name and extId, and is the element type of
 * V5SportsLeague's list. Parcelling the whole tree therefore flows down from V5SportsLeague
 * through groups and leagues to teams.
 */
package com.garlavo.app.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlavo.common.parser.CommonParser;

import java.util.ArrayList;

public class V5LeagueGroups implements Parcelable, CommonParser.IJSONObject {

    private String id;
    private String name;
    private String extId;
    private ArrayList<V5League> leagues;

    public V5LeagueGroups() {
    }

    public ArrayList<V5League> getLeagues() {
        return leagues;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExtId() {
        return extId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.extId);
        // The league list goes last, and each league writes its own teams inside it, so the nested
        // data follows the three strings in the parcel.
        dest.writeTypedList(this.leagues);
    }

    private V5LeagueGroups(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.extId = in.readString();
        // V5League.CREATOR rebuilds each element through V5League's private Parcel constructor; a
        // null list written above comes back as null.
        this.leagues = in.createTypedArrayList(V5League.CREATOR);
    }

    public static final Parcelable.Creator<V5LeagueGroups> CREATOR = new Parcelable.Creator<V5LeagueGroups>() {
        @Override
        public V5LeagueGroups createFromParcel(Parcel source) {
            return new V5LeagueGroups(source);
        }

        @Override
        public V5LeagueGroups[] newArray(int size) {
            return new V5LeagueGroups[size];
        }
    };
}

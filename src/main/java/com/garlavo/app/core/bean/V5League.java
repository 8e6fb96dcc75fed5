/*
 * Describes one league (its ids, name, an int group number, a tournament string and its teams) and
 * carries it across Parcels. V5LeagueGroups nests lists of it, and it nests lists of V5LeagueTeam.
 */
package com.garlavo.app.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class V5League implements Parcelable {

    private String id;
    private String name;
    /**
     * This is the only primitive field and is written with writeInt, so an unset value travels as
     * 0.
     */
    private int leagueGroup;
    private String extId;
    private String tournament;
    private ArrayList<V5LeagueTeam> teams;

    public V5League() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLeagueGroup() {
        return leagueGroup;
    }

    public String getExtId() {
        return extId;
    }

    public String getTournament() {
        return tournament;
    }

    public ArrayList<V5LeagueTeam> getTeams() {
        return teams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.leagueGroup);
        dest.writeString(this.extId);
        dest.writeString(this.tournament);
        // Teams are written last, each through V5LeagueTeam.writeToParcel, so the constructor
        // below must read them last with V5LeagueTeam.CREATOR.
        dest.writeTypedList(this.teams);
    }

    /**
     * Mirrors writeToParcel field for field: strings, then the int, then strings, then the team
     * list.
     */
    private V5League(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.leagueGroup = in.readInt();
        this.extId = in.readString();
        this.tournament = in.readString();
        this.teams = in.createTypedArrayList(V5LeagueTeam.CREATOR);
    }

    public static final Parcelable.Creator<V5League> CREATOR = new Parcelable.Creator<V5League>() {
        @Override
        public V5League createFromParcel(Parcel source) {
            return new V5League(source);
        }

        @Override
        public V5League[] newArray(int size) {
            return new V5League[size];
        }
    };
}

/*
 * Wraps the list of V5LeagueGroups at the top of the tree of groups, leagues and teams. Its setter
 * lets callers fill the list directly before parcelling it.
 */
package com.garlavo.app.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlavo.common.parser.CommonParser;

import java.util.List;

public class V5SportsLeague implements Parcelable, CommonParser.IJSONObject {


    private List<V5LeagueGroups> leagueGroups;

    public V5SportsLeague() {
    }

    public List<V5LeagueGroups> getLeagueGroups() {
        return leagueGroups;
    }

    public void setLeagueGroups(final List<V5LeagueGroups> leagueGroups) {
        this.leagueGroups = leagueGroups;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The whole tree is written through this one typed list: each group writes its leagues,
        // and each league writes its teams.
        dest.writeTypedList(this.leagueGroups);
    }

    /**
     * This constructor is protected, so subclasses can also restore the list. createTypedArrayList
     * returns an ArrayList, or null for a list written as null, even though the field is typed as
     * List.
     */
    protected V5SportsLeague(final Parcel in) {
        this.leagueGroups = in.createTypedArrayList(V5LeagueGroups.CREATOR);
    }

    public static final Creator<V5SportsLeague> CREATOR = new Creator<V5SportsLeague>() {
        @Override
        public V5SportsLeague createFromParcel(final Parcel source) {
            return new V5SportsLeague(source);
        }

        @Override
        public V5SportsLeague[] newArray(final int size) {
            return new V5SportsLeague[size];
        }
    };
}

/*
 * Builds the read of one playlist: the type and page size come from the base class, the playlist
 * name is added when set, and the answer is parsed as NLSPGetPlaylistResponse.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.personalize.response.NLSPGetPlaylistResponse;

import java.util.Map;

/**
 * Reads the items of one playlist of the user; without a name, the default playlist.
 */
public class NLSPGetPlaylistRequest extends NLSPGetUserRecordRequest< NLSPGetPlaylistResponse > {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Map< String, String > getDefaultParams() {
        // Adds to the base class's fresh map; an unset or empty name leaves the key out, so the
        // default playlist is read.
        Map< String, String > params = super.getDefaultParams();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        return params;
    }

    @Override
    public String getMethodName() {
        return "/playlist/get";
    }

    @Override
    public Class< NLSPGetPlaylistResponse > getResponseClass() {
        return NLSPGetPlaylistResponse.class;
    }
}

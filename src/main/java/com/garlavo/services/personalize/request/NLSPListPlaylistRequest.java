/*
 * Lists the user's playlists through "/playlist/list", sending whatever type and page size were
 * set through the base class.
 */
package com.garlavo.services.personalize.request;

import com.garlavo.services.personalize.response.NLSPListPlaylistResponse;

/**
 * Lists the user's playlists.
 */
public class NLSPListPlaylistRequest extends NLSPGetUserRecordRequest< NLSPListPlaylistResponse > {

    @Override
    public String getMethodName() {
        return "/playlist/list";
    }

    @Override
    public Class< NLSPListPlaylistResponse > getResponseClass() {
        return NLSPListPlaylistResponse.class;
    }
}

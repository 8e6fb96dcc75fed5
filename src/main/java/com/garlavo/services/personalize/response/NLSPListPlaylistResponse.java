package com.garlavo.services.personalize.response;

/**
 * Answer listing the user's playlists. Callers read only its result so far, so it adds no fields.
 */
public class NLSPListPlaylistResponse extends NLSPersonalizeResponse {
}

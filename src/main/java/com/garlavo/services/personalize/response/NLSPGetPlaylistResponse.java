package com.garlavo.services.personalize.response;

public class NLSPGetPlaylistResponse extends NLSPersonalizeResponse {
}

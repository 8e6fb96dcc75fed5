package com.garlavo.services.personalize.response;

public class NLSPListFavoriteResponse extends NLSPersonalizeResponse {
}

package com.garlavo.services.personalize.request;

public class NLSPSetFavoriteRequest {
}

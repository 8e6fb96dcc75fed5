package com.garlavo.services.personalize.response;

public class NLSPListContentResponse extends NLSPersonalizeResponse {
}

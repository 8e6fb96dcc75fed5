package com.garlavo.services.personalize.request;

public class NLSPGetUserRecordRequest<T extends com.garlavo.services.personalize.response.NLSPersonalizeResponse> {
}

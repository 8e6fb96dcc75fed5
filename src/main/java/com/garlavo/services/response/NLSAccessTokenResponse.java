package com.garlavo.services.response;

public class NLSAccessTokenResponse extends com.garlavo.services.NLSResponse {
}

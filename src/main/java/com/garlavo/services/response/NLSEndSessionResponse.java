package com.garlavo.services.response;

public class NLSEndSessionResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSSessionCheckResponse extends com.garlavo.services.NLSResponse {
}

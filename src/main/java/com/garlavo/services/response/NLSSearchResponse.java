package com.garlavo.services.response;

public class NLSSearchResponse extends com.garlavo.services.NLSResponse {
}

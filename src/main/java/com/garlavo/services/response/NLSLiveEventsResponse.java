package com.garlavo.services.response;

public class NLSLiveEventsResponse extends com.garlavo.services.NLSResponse {
}

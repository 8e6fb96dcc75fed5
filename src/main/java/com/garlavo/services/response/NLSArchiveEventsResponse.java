package com.garlavo.services.response;

public class NLSArchiveEventsResponse extends com.garlavo.services.NLSResponse {
}

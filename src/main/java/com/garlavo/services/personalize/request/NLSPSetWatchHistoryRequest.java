package com.garlavo.services.personalize.request;

public class NLSPSetWatchHistoryRequest {
}

package com.garlavo.services.request;

public class NLSSubscriptionsRequest {
}

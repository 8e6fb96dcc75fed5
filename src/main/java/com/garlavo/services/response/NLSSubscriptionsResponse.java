package com.garlavo.services.response;

public class NLSSubscriptionsResponse extends com.garlavo.services.NLSResponse {
}

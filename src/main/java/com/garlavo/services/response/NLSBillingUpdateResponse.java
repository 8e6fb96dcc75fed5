package com.garlavo.services.response;

public class NLSBillingUpdateResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSPurchaseResponse extends com.garlavo.services.NLSResponse {
}

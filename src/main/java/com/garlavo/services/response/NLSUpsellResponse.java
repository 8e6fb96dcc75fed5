package com.garlavo.services.response;

public class NLSUpsellResponse extends com.garlavo.services.NLSResponse {
}

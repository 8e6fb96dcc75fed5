package com.garlavo.services.response;

public class NLSLinearChannelsResponse extends com.garlavo.services.NLSResponse {
}

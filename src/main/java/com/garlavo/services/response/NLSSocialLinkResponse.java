package com.garlavo.services.response;

public class NLSSocialLinkResponse extends com.garlavo.services.NLSResponse {
}

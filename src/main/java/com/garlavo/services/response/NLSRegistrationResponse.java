package com.garlavo.services.response;

public class NLSRegistrationResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSProfileUpdateResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSCheckUsernameResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSMyProfileResponse extends com.garlavo.services.NLSResponse {
}

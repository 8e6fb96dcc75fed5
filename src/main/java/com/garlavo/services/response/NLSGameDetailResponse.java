package com.garlavo.services.response;

public class NLSGameDetailResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSProgramDetailsResponse extends com.garlavo.services.NLSResponse {
}

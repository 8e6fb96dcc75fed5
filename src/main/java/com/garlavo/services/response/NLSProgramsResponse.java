package com.garlavo.services.response;

public class NLSProgramsResponse extends com.garlavo.services.NLSResponse {
}

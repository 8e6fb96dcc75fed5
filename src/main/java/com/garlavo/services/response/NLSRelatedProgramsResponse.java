package com.garlavo.services.response;

public class NLSRelatedProgramsResponse extends com.garlavo.services.NLSResponse {
}

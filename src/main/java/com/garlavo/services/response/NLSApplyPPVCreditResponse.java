package com.garlavo.services.response;

public class NLSApplyPPVCreditResponse extends com.garlavo.services.NLSResponse {
}

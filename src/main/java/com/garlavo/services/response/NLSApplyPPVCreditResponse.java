package com.garlavo.services.response;

/**
 * Answer of applying a pay-per-view credit, an account update like a profile change;
 * "updatesuccess" when the credit was used.
 */
public class NLSApplyPPVCreditResponse extends NLSProfileUpdateResponse {
}

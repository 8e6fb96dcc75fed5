package com.garlavo.services.response;

/**
 * Answer of an upsell or cross-sell, an account update like a profile change; "updatesuccess"
 * when the account was changed.
 */
public class NLSUpsellResponse extends NLSProfileUpdateResponse {
}

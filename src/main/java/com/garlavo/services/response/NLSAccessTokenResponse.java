package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * Answer of the access token request; the token sits in the data map, as in an authentication
 * answer.
 */
public class NLSAccessTokenResponse extends NLSResponse {

	public String getAccessToken() {
		return getString("accessToken");
	}
}

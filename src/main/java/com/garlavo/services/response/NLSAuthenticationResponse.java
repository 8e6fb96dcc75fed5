/*
 * Reads a login result from the code-bearing base response. Each getter looks up one named key
 * through the base class's getString or getBoolean, so the method names only choose keys. Success
 * means the code is exactly loginsuccess, and the message comes from NLSUtil under the
 * authentication group.
 */
package com.garlavo.services.response;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

public class NLSAuthenticationResponse extends NLSAbsCodeResponse {

	public String getAccessToken() {
		return getString("accessToken");
	}

	public String getUsername() {
		return getString("username");
	}

	public String getFirstName() {
		return getString("firstName");
	}

	public boolean isHasSubscription() {
		return getBoolean("hasSubscription");
	}

	public boolean isHasFutureSubscription() {
		return getBoolean("hasFutureSubscription");
	}

    public boolean isVIP() {
        return getBoolean("isVIP");
    }

	public String getTrackUsername() {
		return getString("trackUsername");
	}

	public boolean isTransientUser() {
		return getBoolean("transientUser");
	}

	public String getLocale() {
		return getString("locale");
	}

	@Override
	public boolean isSuccess() {
		// TextUtils.equals handles null, so a missing code counts as failure instead of throwing.
		return TextUtils.equals("loginsuccess", getCode());
	}

	@Override
	public String getResultMsg() {
		return NLSUtil.getResultMsg("authentication", getCode());
	}
}

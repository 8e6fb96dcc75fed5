package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * Answer of a session poll (and of the game check, which answers in the same shape). Its data map
 * tells whether the session is still signed in and the server's current date, and, for
 * "failedgeo", the place the viewer was located.
 */
public class NLSSessionCheckResponse extends NLSResponse {

	/**
	 * False when the data says nothing about the session.
	 */
	public boolean isLoggedIn() {
		return getBoolean("loggedIn");
	}

	/**
	 * Server time, "yyyy-MM-dd'T'HH:mm:ss.SSS" (US/Eastern).
	 */
	public String getCurrentDate() {
		return getString("currentDate");
	}
}

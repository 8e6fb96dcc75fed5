/*
 * Pairs an authentication response with a flag. isAuthenticated is true only after setResponse has
 * run with a non-null response.
 */
package com.garlavo.services.manager;

import com.garlavo.services.response.NLSAuthenticationResponse;

public class UserAuth {
    private NLSAuthenticationResponse response;
    private boolean authenticated = false;

    public static UserAuth createUserAuth(NLSAuthenticationResponse authData) {
        UserAuth authUser = new UserAuth();
        authUser.setResponse(authData);
        return authUser;
    }

    void setResponse(NLSAuthenticationResponse response) {
        this.response = response;
        // The flag is set even for a null response, but isAuthenticated still rejects that case.
        authenticated = true;
    }

    NLSAuthenticationResponse getResponse() {
        return response;
    }

    boolean isAuthenticated() {
        return getResponse() != null && authenticated;
    }
}

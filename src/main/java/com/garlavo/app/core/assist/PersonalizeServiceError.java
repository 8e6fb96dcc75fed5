/*
 * A Volley error that carries the personalize service response, so error handlers can read it back
 * through getPersonalizeResponse.
 */
package com.garlavo.app.core.assist;

import com.android.volley.VolleyError;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

public class PersonalizeServiceError extends VolleyError {

    private NLSPersonalizeResponse response;

    public PersonalizeServiceError(NLSPersonalizeResponse response) {
        this.response = response;
    }

    public NLSPersonalizeResponse getPersonalizeResponse() {
        return response;
    }

}

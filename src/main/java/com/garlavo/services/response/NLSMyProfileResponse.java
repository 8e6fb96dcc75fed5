package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * Answer of the profile request; the profile sits in the data map. Callers read only its code and
 * data so far, so it adds no fields.
 */
public class NLSMyProfileResponse extends NLSResponse {
}

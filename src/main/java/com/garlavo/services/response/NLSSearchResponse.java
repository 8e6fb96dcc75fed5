package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * Answer of a search. Callers read only its code and data so far, so it adds no fields.
 */
public class NLSSearchResponse extends NLSResponse {
}

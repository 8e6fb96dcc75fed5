package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * Answer of the product list. Callers read only its code and data so far, so it adds no fields.
 */
public class NLSGetProductsResponse extends NLSResponse {
}

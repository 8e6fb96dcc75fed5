package com.garlavo.services.response;

public class NLSGetProductsResponse extends com.garlavo.services.NLSResponse {
}

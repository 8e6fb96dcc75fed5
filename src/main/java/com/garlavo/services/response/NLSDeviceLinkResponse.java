package com.garlavo.services.response;

public class NLSDeviceLinkResponse extends com.garlavo.services.NLSResponse {
}

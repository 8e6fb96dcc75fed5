package com.garlavo.services.response;

public class NLSDeviceRegistrationResponse extends com.garlavo.services.NLSResponse {
}

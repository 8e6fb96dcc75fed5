package com.garlavo.services.response;

public class NLSDeviceRegistrationStatusResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSDeviceUnlinkResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSSendActivationEmailResponse extends com.garlavo.services.NLSResponse {
}

package com.garlavo.services.response;

public class NLSResetPasswordResponse extends com.garlavo.services.NLSResponse {
}

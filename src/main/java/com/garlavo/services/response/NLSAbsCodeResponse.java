package com.garlavo.services.response;

public abstract class NLSAbsCodeResponse extends com.garlavo.services.NLSResponse {
}

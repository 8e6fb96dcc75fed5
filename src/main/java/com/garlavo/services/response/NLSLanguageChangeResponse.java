package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

/**
 * 用来更改语言
 */
public class NLSLanguageChangeResponse extends NLSResponse {
}

/*
 * Describes a password-reset call: it targets "/sendresetpassword", sends the username given to
 * the constructor as its only parameter, and turns the reply text into a NLSResetPasswordResponse
 * through NLSParseUtil.parseData.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSResetPasswordResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSResetPasswordRequest extends NLSAbsRequest<NLSResetPasswordResponse> {

	private String username;
	
	public NLSResetPasswordRequest(String username){
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String getMethodName() {
		return "/sendresetpassword";
	}

	@Override
	public NLSResetPasswordResponse parseResponse(String inputString) throws ParserException {
		return NLSParseUtil.parseData(inputString, NLSResetPasswordResponse.class);
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		// The username is put without an empty check, so a null or empty name is still placed
		// under the "username" key.
		parameters.put("username", username);
		return parameters;
	}
}

/*
 * Describes the call for an activation email: it targets "/sendactivation", sends the username
 * given to the constructor as its one parameter, and parses the reply text into a
 * NLSSendActivationEmailResponse via NLSParseUtil.parseData.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSSendActivationEmailResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSSendActivationEmailRequest extends NLSAbsRequest<NLSSendActivationEmailResponse> {

	private String username;
	
	public NLSSendActivationEmailRequest(String username){
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String getMethodName() {
		return "/sendactivation";
	}

	@Override
	public NLSSendActivationEmailResponse parseResponse(String inputString) throws ParserException {
		return NLSParseUtil.parseData(inputString, NLSSendActivationEmailResponse.class);
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		// There is no empty check, so a null username is still put under "username".
		parameters.put("username", username);
		return parameters;
	}
	
	
}

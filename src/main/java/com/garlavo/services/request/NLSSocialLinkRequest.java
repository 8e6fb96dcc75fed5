/*
 * Sends the username and password given at construction to "/secure/authenticate" together with a
 * "sociallink" flag, and parses the reply into a NLSSocialLinkResponse through
 * NLSParseUtil.parseData.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSSocialLinkResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSSocialLinkRequest extends NLSAbsAppRequest<NLSSocialLinkResponse> {
	
	private String username;

	private String password;
	
	public NLSSocialLinkRequest(String username, String password){
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}
	public String getPassword() {
		return password;
	}

	@Override
	public String getMethodName() {
		return "/secure/authenticate";
	}

	@Override
	public NLSSocialLinkResponse parseResponse(String inputString) throws ParserException {
		return NLSParseUtil.parseData(inputString, NLSSocialLinkResponse.class);
	}

	@Override
	public Map<String, String> getDefaultParams() {
		Map<String, String> parameters = new HashMap<String, String>();
		// Username and password are each left out when null or empty, so the call can go out
		// carrying only the flag.
		if(!TextUtils.isEmpty(username)) parameters.put("username", username);
		if(!TextUtils.isEmpty(password)) parameters.put("password", password);
		// The "sociallink" entry is added every time as "true", whatever the credentials hold.
		parameters.put("sociallink", "true");
		return parameters;
	}

}

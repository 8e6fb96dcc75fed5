/*
 * Registration request sent through the identity provider to /secure/register; each
 * getRequestParams call puts format=json before returning the superclass's parameters.
 */
package com.garlavo.android.nfl.nlservice;

import com.garlavo.services.request.NLSRegistrationRequest;

import java.util.Map;

public class AppRegistrationRequest extends NLSRegistrationRequest
{
	private static final long serialVersionUID = 1205209726252978811L;

	public boolean useIdentityProvider()
	{
		return true;
	}

	public String getMethodName()
	{
		return "/secure/register";
	}

	public Map<String, String> getRequestParams()
	{
		putParam("format", "json");
		return super.getRequestParams();
	}
	
}

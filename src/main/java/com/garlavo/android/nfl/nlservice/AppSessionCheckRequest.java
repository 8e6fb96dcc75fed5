/*
 * Session-check request sent through the identity provider to /service/sessionpoll; each
 * getRequestParams call puts format=json before returning the superclass's parameters.
 */
package com.garlavo.android.nfl.nlservice;

import com.garlavo.services.request.NLSSessionCheckRequest;

import java.util.Map;

public class AppSessionCheckRequest extends NLSSessionCheckRequest
{
	private static final long serialVersionUID = 1446316950041946852L;

	public boolean useIdentityProvider()
	{
		return true;
	}

	public String getMethodName()
	{
		return "/service/sessionpoll";
	}

	public Map<String, String> getRequestParams()
	{
		putParam("format", "json");
		return super.getRequestParams();
	}
}

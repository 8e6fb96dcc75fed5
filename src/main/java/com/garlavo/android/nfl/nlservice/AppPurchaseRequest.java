/*
 * Purchase request sent through the identity provider to the /secure/register path, with
 * format=json put into the parameters before the superclass returns them.
 */
package com.garlavo.android.nfl.nlservice;

import com.garlavo.services.request.NLSPurchaseRequest;

import java.util.Map;

public class AppPurchaseRequest extends NLSPurchaseRequest
{
	private static final long serialVersionUID = 2480546769290937910L;

	public boolean useIdentityProvider()
	{
		return true;
	}

	public Map<String, String> getRequestParams()
	{
		putParam("format", "json");
		return super.getRequestParams();
	}

	public String getMethodName()
	{
		return "/secure/register";
	}
}

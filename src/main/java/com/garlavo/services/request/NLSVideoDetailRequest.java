/*
 * Fetches the details of one video named in the path as "/video/" plus the seoName, with isUsePost
 * returning false and no parameter map.
 */
package com.garlavo.services.request;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSProgramDetailsResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.Map;

public class NLSVideoDetailRequest extends NLSAbsRequest<NLSProgramDetailsResponse> {

	private String seoName;
	public NLSVideoDetailRequest(String seoName){
		this.seoName = seoName;
	}

	public String getSeoName() {
		return seoName;
	}


	@Override
	public Map<String, String> getDefaultParams() {
		// Returns null rather than an empty map, since the only input travels in the path.
		return null;
	}

	@Override
	public String getMethodName() {
		return "/video/"+seoName;
	}

	@Override
	public NLSProgramDetailsResponse parseResponse(String inputString) throws ParserException {
		// The reply text is used twice: it is first parsed into the response object, then the same
		// text is passed to parseDetail on that result before it is returned.
		NLSProgramDetailsResponse response = NLSParseUtil.parseData(inputString, NLSProgramDetailsResponse.class);
		response.parseDetail(inputString);
		return response;
	}

	@Override
	public boolean isUsePost() {
		return false;
	}
}

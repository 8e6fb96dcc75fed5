/*
 * Holds the programs related to one program under relatedCategory; the getter returns that same
 * list, not a copy.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSProgram;

import java.util.List;

/**
 * Programs related to one program.
 */
public class NLSRelatedProgramsResponse extends NLSResponse {
	private List<NLSProgram> relatedCategory;

	public List<NLSProgram> getRelatedCategory() {
		return relatedCategory;
	}
}

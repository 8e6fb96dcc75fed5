package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSProgram;

import java.util.List;

/**
 * The programs asked for by id, in the order the service returns them.
 */
public class NLSProgramsResponse extends NLSResponse {
	private List<NLSProgram> programs;

	public List<NLSProgram> getPrograms() {
		return programs;
	}
}

/*
 * Holds the program parsed from a detail body and derives the no-access and blackout checks of
 * NLSDetailAssist from it.
 */
package com.garlavo.services.response;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSDetailAssist;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.util.NLSParseUtil;

/**
 * The program detail answer is the program itself; parseDetail reads it from the same body.
 */
public class NLSProgramDetailsResponse extends NLSResponse implements NLSDetailAssist<NLSProgram> {
	private NLSProgram program;

	@Override
	public NLSProgram getDetail() {
		return program;
	}

	@Override
	public void parseDetail(String detailData) throws ParserException {
		// Replaces any program parsed earlier; if parsing throws, the earlier value stays.
		program = NLSParseUtil.parseData(detailData, NLSProgram.class);
	}

	@Override
	public boolean isNoAccess() {
		return program != null && program.isNoAccess();
	}

	@Override
	public boolean isBlackout() {
		// Any non-null blackout counts, whatever it holds; with no program parsed yet, both checks
		// return false.
		return program != null && program.getBlackout() != null;
	}
}

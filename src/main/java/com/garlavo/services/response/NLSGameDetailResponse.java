/*
 * Holds the game parsed from a detail body and answers the no-access and blackout checks of
 * NLSDetailAssist from it.
 */
package com.garlavo.services.response;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSDetailAssist;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.util.NLSParseUtil;

/**
 * The game detail answer is the game itself; parseDetail reads it from the same body.
 */
public class NLSGameDetailResponse extends NLSResponse implements NLSDetailAssist<NLSGame> {
	private NLSGame game;

	@Override
	public NLSGame getDetail() {
		return game;
	}

	@Override
	public void parseDetail(String detailData) throws ParserException {
		// Replaces any game parsed earlier; if parseData throws, the field keeps its earlier
		// value.
		game = NLSParseUtil.parseData(detailData, NLSGame.class);
	}

	@Override
	public boolean isNoAccess() {
		// Both checks return false until parseDetail has set a game.
		return game != null && game.isNoAccess();
	}

	@Override
	public boolean isBlackout() {
		return game != null && game.getBlackout() != null;
	}
}

/*
 * Holds one channel's detail, which is parsed on demand: parseDetail fills the channel from raw
 * text, and the getter and access checks read it afterwards.
 */
package com.garlavo.services.response;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.NLSDetailAssist;
import com.garlavo.services.NLSResponse;
import com.garlavo.services.bean.NLSChannel;
import com.garlavo.services.util.NLSParseUtil;

public class NLSChannelDetailResponse extends NLSResponse implements NLSDetailAssist<NLSChannel>{
	private NLSChannel channel;

	@Override
	public NLSChannel getDetail() {
		return channel;
	}

	@Override
	public void parseDetail(String detailData) throws ParserException {
		channel = NLSParseUtil.parseData(detailData, NLSChannel.class);
	}

	@Override
	public boolean isNoAccess() {
		// Until parseDetail succeeds the channel is null, so this check and isBlackout both report
		// false instead of throwing.
		return channel == null ? false : channel.isNoAccess();
	}

	@Override
	public boolean isBlackout() {
		return channel != null && channel.getBlackout() != null;
	}
}

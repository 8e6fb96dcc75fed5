package com.garlavo.services;

import com.garlavo.common.parser.exception.ParserException;

/**
 * A detail answer (program, game, channel) that holds one item the player can open. The request
 * parses the answer first and then hands the same body to parseDetail, which reads the item.
 */
public interface NLSDetailAssist<T> {

    T getDetail();

    void parseDetail(String detailData) throws ParserException;

    /**
     * True when the item exists but the user's account gives no access to it.
     */
    boolean isNoAccess();

    /**
     * True when the item carries blackout information.
     */
    boolean isBlackout();
}

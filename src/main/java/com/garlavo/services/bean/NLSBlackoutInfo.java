package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Blackout details of a game, program or channel. Present only when the item is blacked out for
 * the viewer's location; deny tells whether playback is refused.
 */
public class NLSBlackoutInfo implements Serializable {
    private static final long serialVersionUID = -3340926391742508831L;

    private boolean deny;

    public boolean isDeny() {
        return deny;
    }
}

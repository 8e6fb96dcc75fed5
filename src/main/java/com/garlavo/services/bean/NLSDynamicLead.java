package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A lead item of the home or a category page. platform is a bit set of the platforms it is shown
 * on (see NLSHomeResponse.DynamicLeadPlatform); a lead about a game carries that game.
 */
public class NLSDynamicLead implements Serializable {
    private static final long serialVersionUID = -8832606021472216350L;

    private int platform;
    private NLSGame game;

    public int getPlatform() {
        return platform;
    }

    public boolean isGame() {
        return game != null;
    }

    public NLSGame getGame() {
        return game;
    }
}

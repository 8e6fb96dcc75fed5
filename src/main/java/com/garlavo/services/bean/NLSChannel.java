package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A linear channel, as the channel detail request returns it.
 */
public class NLSChannel implements Serializable {
    private static final long serialVersionUID = 2154706378021486245L;

    private String id;
    private String name;
    private String description;
    private boolean noAccess;
    private NLSBlackoutInfo blackout;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isNoAccess() {
        return noAccess;
    }

    /**
     * Null unless the channel is blacked out for the viewer's location.
     */
    public NLSBlackoutInfo getBlackout() {
        return blackout;
    }
}

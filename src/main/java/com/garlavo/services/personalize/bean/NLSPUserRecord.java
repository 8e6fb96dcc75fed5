package com.garlavo.services.personalize.bean;

import java.io.Serializable;

/**
 * One item of the user's favorites, playlists or history: its content type and id, and the
 * watch position (seconds, as text) where the service keeps one.
 */
public class NLSPUserRecord implements Serializable {
    private static final long serialVersionUID = 6609458712309145713L;

    private String type;
    private String id;
    private String position;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPosition() {
        return position;
    }
}

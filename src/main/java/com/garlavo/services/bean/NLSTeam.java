package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * One side of a game, as the service sends it inside a game record.
 */
public class NLSTeam implements Serializable {
    private static final long serialVersionUID = 4326521570386294705L;

    private String id;
    private String code;
    private String name;
    private String city;
    private String score;

    public String getId() {
        return id;
    }

    /**
     * The team code, e.g. "NE"; the app looks its teams up by this code.
     */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    /**
     * Score as text; null or empty before the game starts.
     */
    public String getScore() {
        return score;
    }
}

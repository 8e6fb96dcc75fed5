package com.garlavo.notification.bean;

import java.io.Serializable;

/**
 * One entry of the "sections" array of the alert configuration. Its type names the alert array
 * that belongs to it ("globalAlert", "teamAlert", "gameAlert" or a custom one). Fields are filled
 * by name from the JSON.
 */
public class Section implements Serializable {
    private static final long serialVersionUID = 2804466405207536150L;

    private String type;

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Section{type='" + type + "'}";
    }
}

package com.garlavo.services.personalize.bean;

/**
 * The user's state of one item: whether it is a favorite or on the playlist, the watch position
 * and whether it was watched to the end (completed above 0).
 */
public class NLSPUserPersonalization extends NLSPUserRecord {
    private static final long serialVersionUID = -1990371452018377512L;

    private boolean favorite;
    private boolean playlist;
    private int completed;

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isPlaylist() {
        return playlist;
    }

    public int getCompleted() {
        return completed;
    }
}

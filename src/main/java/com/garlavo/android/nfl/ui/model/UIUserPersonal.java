/*
 * Serializable holder of per-user values: favorite and recommended flags, rating and position
 * strings, and a completed count. Each is set and read through plain accessors with no checks.
 */
package com.garlavo.android.nfl.ui.model;

import java.io.Serializable;

public class UIUserPersonal implements Serializable{

    /**
     * Fixed serialization id; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 535710826047976416L;

    private boolean favorite;
    private boolean recommended;
    private String rating;
    private String position;
    /**
     * Defaults to 0, and the flags to false, until set; the strings default to null.
     */
    private int completed;


    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favourite) {
        this.favorite = favourite;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}

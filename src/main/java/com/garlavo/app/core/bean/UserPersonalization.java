package com.garlavo.app.core.bean;

/**
 * Cached personalization state of one media item: favorite and playlist flags and the watched
 * position.
 */
public class UserPersonalization {

    private String id;
    private String type;
    private boolean favorite;
    private boolean playList;
    private String position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setPlayList(boolean playList) {
        this.playList = playList;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}

package com.garlavo.android.nfl.bean;

/**
 * Holds one big play; only its play id is exposed.
 */
public class BigPlayer
{
    private String playId;

    public String getPlayId()
    {
        return playId;
    }
}

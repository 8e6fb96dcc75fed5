/*
 * Serializable holder of a single play id string, read through getPlayId.
 */
package com.garlavo.android.nfl.bean;

import java.io.Serializable;

public class BigPlayer implements Serializable
{
    private String playId;

    public String getPlayId()
    {
        return playId;
    }
}

/*
 * Serializable wrapper around a list of BigPlayer entries, returned as stored by getBigPlay.
 */
package com.garlavo.android.nfl.bean;

import java.io.Serializable;
import java.util.List;

public class BigPlayers implements Serializable
{
    private List<BigPlayer> bigPlay;

    public List<BigPlayer> getBigPlay()
    {
        return bigPlay;
    }
}

/*
 * Penalties box score item formatted as count(yards), so "6" and "45" give "6(45)", or the bare
 * count when yards are empty; it also exposes first downs gained by penalty.
 */
package com.garlavo.android.nfl.bean;

import android.text.TextUtils;

public class Penalties extends BoxScoreItem
{

    private String penaltyYards;

    private String firstDownsByPenalty;

    private String penalties;

    public String getPenalties()
    {
        String result = "";
        if (!TextUtils.isEmpty(penaltyYards))
        {
            result = penalties + "(" + penaltyYards + ")";
        }else
        {
            result = penalties;
        }

        return result;
    }

    public String getFirstDownsByPenalty()
    {
        return firstDownsByPenalty;
    }
}

/*
 * Box score item that holds passing, rushing and penalty first downs as strings, set one by one,
 * and sums them as integers in getFirstDowns.
 */
package com.garlavo.android.nfl.bean;

public class FirstDowns extends BoxScoreItem
{
    private String passingFirstDowns;

    private String rushingFirstDowns;

    private String firstDownsByPenalty;

    public void setFirstDownsByPenalty(String firstDownsByPenalty)
    {
        this.firstDownsByPenalty = firstDownsByPenalty;
    }

    public void setRushingFirstDowns(String rushingFirstDowns)
    {
        this.rushingFirstDowns = rushingFirstDowns;
    }

    public void setPassingFirstDowns(String passingFirstDowns)
    {
        this.passingFirstDowns = passingFirstDowns;
    }

    public int getFirstDowns()
    {
        // A null count is treated as 0, so "5", null and "2" give 7. An empty or non-numeric
        // string makes Integer.valueOf throw NumberFormatException.
        int passing = passingFirstDowns != null ? Integer.valueOf(passingFirstDowns) : 0;
        int rushing = rushingFirstDowns != null ? Integer.valueOf(rushingFirstDowns) : 0;
        int penalty = firstDownsByPenalty != null ? Integer.valueOf(firstDownsByPenalty) : 0;
        return passing + rushing + penalty;
    }
}

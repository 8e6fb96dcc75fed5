package com.garlavo.android.nfl.bean;

/**
 * Empty base type shared by FieldGoal, FirstDowns, OffensiveStats and Penalties.
 */
public class BoxScoreItem
{
}

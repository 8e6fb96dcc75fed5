/*
 * Empty serializable base extended by FieldGoal, FirstDowns, OffensiveStats and Penalties.
 */
package com.garlavo.android.nfl.bean;

import java.io.Serializable;

public class BoxScoreItem implements Serializable
{
}

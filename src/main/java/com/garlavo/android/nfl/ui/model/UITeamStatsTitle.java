package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.BoxScoreItem;

/**
 * Data model for titles of team stats list view items
 */
public class UITeamStatsTitle extends BoxScoreItem{}

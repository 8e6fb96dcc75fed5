/*
 * BoxScoreItem subtype with no members; only its class sets it apart.
 */
package com.garlavo.android.nfl.bean.player;

import com.garlavo.android.nfl.bean.BoxScoreItem;

public class TeamScoreTitle extends BoxScoreItem {

}

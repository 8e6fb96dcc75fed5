package com.garlavo.android.nfl.bean.player;

import com.garlavo.android.nfl.bean.BoxScoreItem;

/**
 * 所有统计数据类的标题
 */

public class PlayerStatsTitle extends BoxScoreItem {
}

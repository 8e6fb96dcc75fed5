/*
 * Produces tags for grouping device logs by page; game detail tags append the game id, and the
 * prefix check matches any game detail tag, including the bare one made for a null game.
 */
package com.garlavo.android.nfl.util;

import android.text.TextUtils;

import com.garlavo.services.bean.NLSGame;

/**
 * manage page tag which will be used to group device log
 */

public class PageTagUtil {

    public static String getNetworkPageTag() {
        return "NetworkFragment";
    }

    public static String getRedzonePageTag() {
        return "RedzoneFragment";
    }

    public static String getGameDetailPageTag(NLSGame game) {
        return "GameDetailFragment" + (game == null ? "" : game.getId());
    }

    public static boolean isPageFromGameDetailGroup(String pageTag) {
        return !TextUtils.isEmpty(pageTag) && pageTag.startsWith("GameDetailFragment");
    }
}

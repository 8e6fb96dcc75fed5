package com.garlavo.android.nfl.util;

import android.support.annotation.NonNull;

import com.garlavo.services.bean.NLSGame;

/**
 * Shared configuration and method while generate deeplink
 */

public class DeeplinkUtil {

    public static final String NFL_SCHEME = "nfl://";

    public static final String HOST_GAME_SCHEDULE = "games";

    public static final String HOST_GAME_DETAIL = "game";

    public static String createGameDetailUri(@NonNull NLSGame game) {
        return NFL_SCHEME + HOST_GAME_DETAIL + "/" + game.getSeoName();
    }
}

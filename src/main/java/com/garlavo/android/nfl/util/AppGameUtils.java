/*
 * Picks the fragment that shows one game: a non-game entry gets the event fragment, an upcoming or
 * unavailable game gets the upcoming fragment, and any other game gets the full detail fragment.
 */
package com.garlavo.android.nfl.util;

import android.support.v4.app.Fragment;

import com.garlavo.android.nfl.ui.fragment.impl.GameDetailFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameEventFragment;
import com.garlavo.android.nfl.ui.fragment.impl.GameUpcomingFragment;
import com.garlavo.android.nfl.ui.model.UIGame;

public class AppGameUtils extends GameUtils {

    public static Fragment newGameDetailFragment(UIGame game) {
        return game.getNlsGame().isGame() ? (game.isUpcoming() || game.unAvailableGames()
                ? GameUpcomingFragment.newInstance(game)
                : GameDetailFragment.newInstance(game))
                : GameEventFragment.newInstance(game);
    }
}

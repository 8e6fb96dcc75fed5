/*
 * Callbacks for a play row's coach film finishing, starting coach film or full replay, and a live
 * game becoming final.
 */
package com.garlavo.android.nfl.assists;

import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.services.bean.NLSGame;

public interface CoachFilmListener {
    void onCoachFilmCompletion(UIGamePbpRow item);

    void playCoachFilm();

    void playFullReplay();

    void liveGameToFinal(NLSGame game);
}

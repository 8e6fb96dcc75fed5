package com.garlavo.android.nfl.assists.awares;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;

/**
 * UI operations a screen exposes so helpers can show alerts, loading states, the auth flow and the
 * full-screen player.
 */
public interface IInteractionAware {

    /**
     * Show a alert dialog
     *
     * @param title
     * @param message
     */
    void showAlert(String title, String message);

    /**
     * Show a loading circle
     */
    void showLoadingCircle();

    /**
     * Hide loading circle
     */
    void hideLoadingCircle();

    /**
     * Show a loading cover view
     */
    void showLoadingCoverView();

    /**
     * Hide cover view.
     */
    void hideLoadingCoverView();

    /**
     * Start auth flow
     */
    void launchAuthFlow();

    /**
     * mediaRequest must not be null.
     */
    void openFullScreenPlayer(Activity activity, @NonNull NFLVideoController.NFLMediaRequest mediaRequest);

    void showErrorMessage(String message);
}

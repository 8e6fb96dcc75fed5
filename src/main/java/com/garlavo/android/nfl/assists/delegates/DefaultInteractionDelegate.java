package com.garlavo.android.nfl.assists.delegates;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.garlavo.android.nfl.assists.awares.IInteractionAware;
import com.garlavo.android.nfl.ui.activity.impl.FullScreenVideoPlayerActivity;
import com.garlavo.android.nfl.ui.activity.impl.SignInActivity;
import com.garlavo.android.nfl.ui.widget.NFLLoadingLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.app.core.ui.CoreLocalizationKeys;
import com.garlavo.engine.application.manager.ConfigurationManager;

/**
 * The interaction behaviours of a screen over its loading views (any of which may be null when the
 * screen's layout lacks it): the cover layout for loading and error messages, the loading circle
 * and the panel holding it.
 */
public class DefaultInteractionDelegate implements IInteractionAware {

    private final Activity activity;
    private final NFLLoadingLayout loadingCoverLayout;
    private final View loadingCircle;
    private final View loadingCirclePanel;

    public DefaultInteractionDelegate(Activity activity, NFLLoadingLayout loadingCoverLayout, View loadingCircle,
                                      View loadingCirclePanel) {
        this.activity = activity;
        this.loadingCoverLayout = loadingCoverLayout;
        this.loadingCircle = loadingCircle;
        this.loadingCirclePanel = loadingCirclePanel;
    }

    public boolean hasLoadingCoverView() {
        return loadingCoverLayout != null;
    }

    public boolean hasLoadingCircle() {
        return loadingCircle != null || loadingCirclePanel != null;
    }

    /**
     * Nothing is shown once the activity is finishing. The button is the localized OK.
     */
    @Override
    public void showAlert(String title, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ConfigurationManager.NLConfigurations.NLLocalization.getString(CoreLocalizationKeys.NL_ALERT_OK), null)
                .show();
    }

    @Override
    public void showLoadingCircle() {
        setVisible(loadingCirclePanel, true);
        setVisible(loadingCircle, true);
    }

    @Override
    public void hideLoadingCircle() {
        setVisible(loadingCircle, false);
        setVisible(loadingCirclePanel, false);
    }

    @Override
    public void showLoadingCoverView() {
        if (loadingCoverLayout != null) {
            loadingCoverLayout.showLoading();
        }
    }

    @Override
    public void hideLoadingCoverView() {
        if (loadingCoverLayout != null) {
            loadingCoverLayout.hide();
        }
    }

    /**
     * message is a localization key or a text (an unknown key reads as itself): shown on the cover
     * layout, or in an alert when there is none.
     */
    @Override
    public void showErrorMessage(String message) {
        if (loadingCoverLayout != null) {
            loadingCoverLayout.showMessage(message);
        } else {
            showAlert(null, ConfigurationManager.NLConfigurations.NLLocalization.getString(message));
        }
    }

    @Override
    public void launchAuthFlow() {
        if (activity != null) {
            activity.startActivity(new Intent(activity, SignInActivity.class));
        }
    }

    @Override
    public void openFullScreenPlayer(Activity source, @NonNull NFLVideoController.NFLMediaRequest mediaRequest) {
        FullScreenVideoPlayerActivity.openActivity(source != null ? source : activity, mediaRequest);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

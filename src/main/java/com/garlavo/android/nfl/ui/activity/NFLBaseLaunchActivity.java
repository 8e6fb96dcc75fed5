/*
 * Launch-screen activity that finishes itself when launch completes. When completion is tied to
 * the activity being started and it is currently stopped, finishing is deferred until onRestart.
 * activityStopped follows onStop and onRestart, and launchPending holds the deferred completion.
 */
package com.garlavo.android.nfl.ui.activity;

import com.garlavo.engine.ui.activity.BaseLaunchActivityAware;
import com.garlavo.engine.ui.activity.CommonActivity;

/**
 * special Activity designed for launching purpose.
 */
public class NFLBaseLaunchActivity extends CommonActivity implements BaseLaunchActivityAware {

    private boolean activityStopped;
    private boolean launchPending;

    @Override
    protected void onRestart() {
        super.onRestart();
        activityStopped = false;
        // A deferred completion runs once here, and the flag is reset first.
        if (launchPending) {
            launchPending = false;
            onLaunchCompleted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStopped = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyLaunchCompleted(boolean launchOnActivityStarted) {
        if (launchOnActivityStarted) {
            // Only this case defers; otherwise completion finishes the activity immediately.
            if (activityStopped) {
                launchPending = true;
            } else {
                onLaunchCompleted();
            }
        } else {
            onLaunchCompleted();
        }
    }

    protected void onLaunchCompleted() {
        finish();
    }
}

package com.garlavo.engine.ui.activity;

/**
 * An activity that runs the application launch and is told when it is over.
 */
public interface BaseLaunchActivityAware {

    /**
     * @param launchOnActivityStarted true when completing must wait until the activity is started
     *                                again.
     */
    void notifyLaunchCompleted(boolean launchOnActivityStarted);

}

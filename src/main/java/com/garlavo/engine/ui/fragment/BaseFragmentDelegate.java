/*
 * Holds the behaviour shared by BaseFragment and BaseDialogFragment, which forward each lifecycle
 * callback here after calling super. Lifecycle events move a StatusHelper between created,
 * started, resumed and destroyed. They also create, resume, pause or destroy a TaskContext owned
 * by this delegate, and hiding the fragment pauses its tasks too. Orientation is read when the
 * activity is created and on configuration changes, and reported to the callbacks object.
 */
package com.garlavo.engine.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlavo.engine.ui.assist.StatusHelper;
import com.garlavo.toolkit.assist.task.TaskContext;

public class BaseFragmentDelegate implements BaseFragmentAware {

    public interface BaseFragmentDelegateCallbacks {

        void onOrientationChanged(int orientation, boolean fromUser);

    }

    protected final Fragment mFragment;

    /**
     * Last reported orientation; it starts at 0 and is compared only for user-driven changes.
     */
    private int orientation;

    private final TaskContext taskContext;
    private final StatusHelper statusHelper;
    private final BaseFragmentDelegateCallbacks callbacks;

    public BaseFragmentDelegate(Fragment fragment, BaseFragmentDelegateCallbacks callbacks) {
        this.mFragment = fragment;
        this.callbacks = callbacks;
        this.statusHelper = new StatusHelper();
        this.taskContext = new TaskContext();
    }

    public void onAttach(Activity activity) {

    }

    public void onCreate(Bundle savedInstanceState) {
        // Creates the task context; it is not resumed until onResume.
        statusHelper.onStatusChanged(StatusHelper.STATUS_CREATED);
        taskContext.create();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        onOrientationChanged(mFragment.getResources().getConfiguration().orientation, false);
    }

    public void onStart() {
        statusHelper.onStatusChanged(StatusHelper.STATUS_STARTED);
    }

    /**
     * Switching to resumed runs the deferred runnables. Tasks resume only when the fragment is
     * visible, so a hidden fragment keeps them paused.
     */
    public void onResume() {
        statusHelper.onStatusChanged(StatusHelper.STATUS_RESUMED);
        if (!mFragment.isHidden()) {
            taskContext.resume();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        onOrientationChanged(newConfig.orientation, true);
    }

    public void onHiddenChanged(boolean isHidden) {
        if (isHidden) {
            taskContext.pause();
        } else {
            taskContext.resume();
        }
    }

    public void onPause() {
        // Pause steps the status back to started rather than to a separate paused value; isPaused
        // holds for anything below resumed.
        statusHelper.onStatusChanged(StatusHelper.STATUS_STARTED);
        taskContext.pause();
    }

    public void onStop() {
        statusHelper.onStatusChanged(StatusHelper.STATUS_CREATED);
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onDestroyView() {

    }

    public void onDestroy() {
        // Destroyed status discards pending runnables without running them, before the task
        // context is destroyed.
        statusHelper.onStatusChanged(StatusHelper.STATUS_DESTROYED);
        taskContext.destroy();
    }

    public void onDetach() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public <T> T getFragmentCallback(Class<T> callbackInterface) {
        // Example: a fragment class implementing OnPickListener yields the fragment for
        // OnPickListener.class and null for an unrelated interface.
        return callbackInterface.isAssignableFrom(mFragment.getClass()) ? (T) mFragment : null;
    }

    @Override
    public int getFragmentStatus() {
        return statusHelper.getStatus();
    }

    @Override
    public boolean isFragmentStarted() {
        return statusHelper.isStarted();
    }

    @Override
    public boolean isFragmentResumed() {
        return statusHelper.isResumed();
    }

    @Override
    public boolean isFragmentPaused() {
        return statusHelper.isPaused();
    }

    @Override
    public boolean isFragmentStopped() {
        return statusHelper.isStopped();
    }

    @Override
    public boolean isFragmentDestroyed() {
        return statusHelper.isDestroyed();
    }

    @Override
    public void runOnResumedStatus(int taskId, Runnable runnable) {
        statusHelper.runOnResumedStatus(taskId, runnable);
    }

    @Override
    public TaskContext getTaskContext() {
        return taskContext;
    }

    protected void onOrientationChanged(int orientation, boolean fromUser) {
        // System-driven calls always store and report the value; user-driven ones do so only on a
        // change. Example: stored 1, a configuration change with 1 is ignored, while one with 2
        // reports and stores 2.
        if (!fromUser || this.orientation != orientation) {
            this.orientation = orientation;
            if (callbacks != null) {
                callbacks.onOrientationChanged(orientation, fromUser);
            }
        }
    }


}

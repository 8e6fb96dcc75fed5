/*
 * A support DialogFragment that hands its lifecycle to a BaseFragmentDelegate, which tracks
 * status, defers work until resume and drives a TaskContext. Every lifecycle override calls super
 * before the delegate, so the delegate only sees states the framework has already entered. The
 * BaseFragmentAware queries pass straight through. The inner BaseTask binds background tasks to
 * this fragment's task context, so they pause, resume and end with it.
 */
package com.garlavo.engine.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;

public class BaseDialogFragment extends DialogFragment implements BaseFragmentAware, BaseFragmentDelegate.BaseFragmentDelegateCallbacks {

    private BaseFragmentDelegate fragmentDelegate;

    public BaseDialogFragment() {
        // The fragment is both the delegate's host and its callbacks target, so orientation
        // reports come back through onOrientationChanged.
        this.fragmentDelegate = new BaseFragmentDelegate(this, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentDelegate.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentDelegate.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate reads the current orientation here and reports it with fromUser false.
        fragmentDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate marks the status resumed, runs deferred work and resumes tasks unless this
        // fragment is hidden.
        fragmentDelegate.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragmentDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Hiding pauses the task context and showing resumes it.
        fragmentDelegate.onHiddenChanged(isHidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tasks pause after super.onPause; work deferred from now on waits for the next resume.
        fragmentDelegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentDelegate.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentDelegate.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate discards pending deferred work and destroys the task context.
        fragmentDelegate.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentDelegate.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        return fragmentDelegate.onBackPressed();
    }

    /**
     * Override point, called from onActivityCreated and again on configuration changes that alter
     * the orientation.
     */
    @Override
    public void onOrientationChanged(int orientation, boolean fromUser) {
        // nothing to do, only to override.
    }

    @Override
    public <T> T getFragmentCallback(Class<T> callbackInterface) {
        // Returns this fragment cast to the interface if its class implements it, otherwise null.
        return fragmentDelegate.getFragmentCallback(callbackInterface);
    }

    @Override
    public int getFragmentStatus() {
        return fragmentDelegate.getFragmentStatus();
    }

    @Override
    public boolean isFragmentStarted() {
        return fragmentDelegate.isFragmentStarted();
    }

    @Override
    public boolean isFragmentResumed() {
        return fragmentDelegate.isFragmentResumed();
    }

    @Override
    public boolean isFragmentPaused() {
        return fragmentDelegate.isFragmentPaused();
    }

    @Override
    public boolean isFragmentStopped() {
        return fragmentDelegate.isFragmentStopped();
    }

    @Override
    public boolean isFragmentDestroyed() {
        return fragmentDelegate.isFragmentDestroyed();
    }

    @Override
    public void runOnResumedStatus(int taskId, Runnable runnable) {
        fragmentDelegate.runOnResumedStatus(taskId, runnable);
    }

    @Override
    public TaskContext getTaskContext() {
        return fragmentDelegate.getTaskContext();
    }

    protected abstract class BaseTask<Result> extends Task<Result> {

        public BaseTask() {
            // Uses the fragment's task context, which exists from construction, though it is
            // created only in onCreate.
            this(BaseDialogFragment.this.getTaskContext());
        }

        public BaseTask(TaskContext context) {
            super(context);
        }

    }

}

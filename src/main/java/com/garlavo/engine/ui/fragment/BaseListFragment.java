/*
 * Gives a support-library list fragment the shared base-fragment behaviour by handing each
 * lifecycle callback and status query to one BaseFragmentDelegate, which is built with this
 * fragment as both the fragment it serves and the receiver of its callbacks. Every lifecycle
 * override calls the superclass first and the delegate second, so the delegate sees each event
 * after the framework has handled it. Status getters, back handling, callback lookup and the task
 * context come from the delegate alone. Inner BaseTask subclasses tie background work to that same
 * task context.
 */
package com.garlavo.engine.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.garlavo.toolkit.assist.task.Task;
import com.garlavo.toolkit.assist.task.TaskContext;

public class BaseListFragment extends ListFragment implements BaseFragmentAware, BaseFragmentDelegate.BaseFragmentDelegateCallbacks {

    /**
     * Created during construction, before onAttach, so it exists for every callback below; it
     * receives this twice, once as the fragment and once as the callbacks object.
     */
    private BaseFragmentDelegate fragmentDelegate = new BaseFragmentDelegate(this, this);

    /**
     * A callback hook that does nothing here; subclasses override it to react to orientation
     * changes.
     */
    @Override
    public void onOrientationChanged(int orientation, boolean landscape) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentDelegate.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        fragmentDelegate.onCreate(savedInstance);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        fragmentDelegate.onViewCreated(view, savedInstance);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        fragmentDelegate.onActivityCreated(savedInstance);
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentDelegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentDelegate.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragmentDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentDelegate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentDelegate.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        fragmentDelegate.onSaveInstanceState(out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentDelegate.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentDelegate.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentDelegate.onDetach();
    }

    /**
     * Does not call super, so the delegate's answer alone decides whether the back press was
     * consumed; NLFragments.back returns this value.
     */
    @Override
    public boolean onBackPressed() {
        return fragmentDelegate.onBackPressed();
    }

    @Override
    public <T> T getFragmentCallback(Class<T> clazz) {
        return fragmentDelegate.getFragmentCallback(clazz);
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
    public void runOnResumedStatus(int startStatus, Runnable runForPastStatus) {
        fragmentDelegate.runOnResumedStatus(startStatus, runForPastStatus);
    }

    @Override
    public TaskContext getTaskContext() {
        return fragmentDelegate.getTaskContext();
    }

    /**
     * Abstract base for tasks owned by this fragment. The no-argument constructor binds the task
     * to the fragment's own TaskContext, while the other lets a caller supply a different context.
     * As an inner class, each instance holds a reference to the enclosing fragment.
     */
    protected abstract class BaseTask<Result> extends Task<Result> {
        public BaseTask() {
            // The context is read when the task is constructed, not when it runs.
            this(BaseListFragment.this.getTaskContext());
        }

        public BaseTask(TaskContext context) {
            super(context);
        }
    }
}

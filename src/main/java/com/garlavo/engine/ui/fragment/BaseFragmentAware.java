/*
 * The fragment-side contract: a task context, lifecycle status queries, work deferred until
 * resume, back-press handling and callback lookup.
 */
package com.garlavo.engine.ui.fragment;

import com.garlavo.toolkit.assist.task.TaskContextProvider;

public interface BaseFragmentAware extends TaskContextProvider {

    <T> T getFragmentCallback(Class<T> callbackInterface);

    int getFragmentStatus();

    boolean isFragmentStarted();

    boolean isFragmentResumed();

    boolean isFragmentPaused();

    boolean isFragmentStopped();

    boolean isFragmentDestroyed();

    void runOnResumedStatus(int taskId, Runnable runnable);

    boolean onBackPressed();

}

/*
 * Operations to schedule a request described by an NLSchedulerConfig and then pause, resume or
 * cancel it singly, by group tag, or all at once. Pause and resume report success as a boolean.
 */
package com.garlavo.android.nlwidgetkit.scheduler;

import android.support.annotation.NonNull;

public interface INLScheduler {
    NLSchedulerConfig schedule(@NonNull NLSchedulerConfig request);

    boolean pause(@NonNull NLSchedulerConfig request);

    boolean pauseGroup(@NonNull String groupTag);

    boolean resume(@NonNull NLSchedulerConfig request);

    boolean resumeGroup(@NonNull String groupTag);

    void cancel(@NonNull NLSchedulerConfig request);

    void cancelGroup(@NonNull String groupTag);

    void cancelAll();
}

package com.garlavo.toolkit.assist.task;

/**
 * Something whose lifecycle owns a TaskContext that its tasks run in.
 */
public interface TaskContextProvider {

    TaskContext getTaskContext();
}

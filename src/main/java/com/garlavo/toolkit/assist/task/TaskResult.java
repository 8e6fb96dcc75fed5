package com.garlavo.toolkit.assist.task;

/**
 * The outcome of one task run: either a result or the error that took its place.
 */
class TaskResult<Result> {
    final Result result;
    final TaskError error;

    TaskResult(Result result) {
        this.result = result;
        this.error = null;
    }

    TaskResult(TaskError error) {
        this.result = null;
        this.error = error;
    }
}

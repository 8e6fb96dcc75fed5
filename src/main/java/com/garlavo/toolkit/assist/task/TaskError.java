package com.garlavo.toolkit.assist.task;

/**
 * Why a task run delivered no result.
 */
public enum TaskError {
    /** doInBackground returned null, or validate rejected the result. */
    DATA_NOT_FOUND,
    /** The data could not be fetched. */
    CONNECTION_ERROR,
    /** The data was fetched but could not be parsed. */
    DATA_PARSE_ERROR
}

package com.garmin.android.framework.util;

/**
 * Told when an {@link AsyncTask} it listens to has completed.
 */
public interface AsyncTaskListener<T> {
    void asyncTaskComplete(AsyncTask<? extends T> task);
}

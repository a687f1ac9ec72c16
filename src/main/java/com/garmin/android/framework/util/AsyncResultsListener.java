package com.garmin.android.framework.util;

/**
 * Told on the main thread of each batch of results added to an {@link AsyncResults}.
 */
public interface AsyncResultsListener<T> {
    void notifyNewResults(T[] results);
}

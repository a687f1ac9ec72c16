package com.garmin.explore.sync.websync;

import kotlin.coroutines.Continuation;

public interface WebSyncJob {
    /**
     * Compiled suspend form; may return the coroutine suspension marker instead of a finished
     * result.
     */
    Object runJob(Continuation continuation);
}

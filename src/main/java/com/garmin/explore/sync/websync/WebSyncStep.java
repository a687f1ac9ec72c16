/*
 * One asynchronous web sync step, run as a Kotlin suspend call.
 */
package com.garmin.explore.sync.websync;

import kotlin.coroutines.Continuation;

public interface WebSyncStep {
    Object runStep(Continuation continuation);
}

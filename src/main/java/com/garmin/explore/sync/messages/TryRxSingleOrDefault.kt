package com.garmin.explore.sync.messages

import timber.log.Timber
import kotlinx.coroutines.CoroutineScope

// Runs the block; any failure is logged and the default value is returned instead.
suspend fun <T> CoroutineScope.tryRxSingleOrDefault(
    block: suspend CoroutineScope.() -> T,
    defaultValue: T
): T = try {
    // Any Throwable, including coroutine cancellation, is caught below and replaced by
    // defaultValue.
    block()
} catch (throwable: Throwable) {
    Timber.d(throwable, "Executing Contact SyncV2 operation in InReachWebSyncProcessor has failed.)")
    defaultValue
}

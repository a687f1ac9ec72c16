package com.garmin.explore.sync.websync

import io.reactivex.functions.Function

/**
 * Helper Object to map any [Throwable] to [SyncEvent3.ErrorEvent]
 */
internal object ErrorEventMapper : Function<Throwable, SyncEvent3> {
    /**
     * Map any [Throwable] to [SyncEvent3.ErrorEvent]
     *
     * @param throwable becomes the cause of the error
     */
    override fun apply(throwable: Throwable): SyncEvent3 = SyncEvent3.ErrorEvent(throwable)
}

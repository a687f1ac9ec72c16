/*
 * Wraps any throwable in a WebSyncEvent.ErrorEvent, usable as an Rx Function for mapping errors.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.functions.Function

object WebSyncErrorMapper : Function<Throwable, WebSyncEvent> {

    fun toSyncError(it: Throwable): WebSyncEvent {
        return WebSyncEvent.ErrorEvent(it)
    }

    /**
     * Delegates so Rx operators and direct callers get the same mapping.
     */
    override fun apply(throwable: Throwable): WebSyncEvent {
        return toSyncError(throwable)
    }
}

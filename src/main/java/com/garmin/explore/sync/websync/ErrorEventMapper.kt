package com.garmin.explore.sync.websync

import io.reactivex.functions.Function

/**
 * Helper Object to map any [Throwable] to [WebSyncEvent.ErrorEvent]
 */
internal object ErrorEventMapper : Function<Throwable, WebSyncEvent> {
    /**
     * Map any [Throwable] to [WebSyncEvent.ErrorEvent]
     *
     * @param throwable becomes the cause of the error
     */
    override fun apply(throwable: Throwable): WebSyncEvent = WebSyncEvent.ErrorEvent(throwable)
}

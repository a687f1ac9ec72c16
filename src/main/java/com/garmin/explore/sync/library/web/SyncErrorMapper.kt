/*
 * Wraps every Throwable in a WebSyncEvent.ErrorEvent, as an RxJava Function that operators taking
 * an error mapper can use.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.functions.Function

/**
 * Map error to [WebSyncEvent].
 */
object SyncErrorMapper : Function<Throwable, WebSyncEvent> {
    override fun apply(it: Throwable): WebSyncEvent = WebSyncEvent.ErrorEvent(it)
}

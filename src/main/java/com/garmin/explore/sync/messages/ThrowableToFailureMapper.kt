/*
 * Maps any Throwable in an RxJava stream to a WebSyncEvent.ErrorEvent wrapping it.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.functions.Function

object ThrowableToFailureMapper : Function<Throwable, WebSyncEvent> {
    override fun apply(it: Throwable): WebSyncEvent = WebSyncEvent.ErrorEvent(it)
}

/*
 * Behaves like ThrowableToFailureMapper: wraps any Throwable in a WebSyncEvent.ErrorEvent for
 * RxJava mapping.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.WebSyncEvent
import io.reactivex.functions.Function

object ThrowableToFailureMapperAlt : Function<Throwable, WebSyncEvent> {
    override fun apply(it: Throwable): WebSyncEvent = WebSyncEvent.ErrorEvent(it)
}

package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.SyncEvent3
import io.reactivex.functions.Function

/**
 * Same mapping as ThrowableToFailureMapper: every Throwable becomes an ErrorEvent.
 */
object ThrowableToFailureMapperAlt : Function<Throwable, SyncEvent3> {
    override fun apply(it: Throwable): SyncEvent3 = SyncEvent3.ErrorEvent(it)
}

package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.SyncEvent3
import io.reactivex.functions.Function

/**
 * Maps every Throwable to an ErrorEvent carrying it and never throws.
 */
object ThrowableToFailureMapper : Function<Throwable, SyncEvent3> {
    override fun apply(it: Throwable): SyncEvent3 = SyncEvent3.ErrorEvent(it)
}

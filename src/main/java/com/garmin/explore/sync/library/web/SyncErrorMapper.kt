package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3
import io.reactivex.functions.Function

/**
 * Map error to [SyncEvent3].
 */
object SyncErrorMapper : Function<Throwable, SyncEvent3> {
    /**
     * Every Throwable, whatever its type, becomes an ErrorEvent carrying it.
     */
    override fun apply(it: Throwable): SyncEvent3 = SyncEvent3.ErrorEvent(it)
}

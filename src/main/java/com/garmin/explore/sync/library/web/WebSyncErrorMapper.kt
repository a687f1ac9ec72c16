package com.garmin.explore.sync.library.web

import com.garmin.explore.sync.websync.SyncEvent3
import io.reactivex.functions.Function

object WebSyncErrorMapper : Function<Throwable, SyncEvent3> {

    /**
     * Every throwable is wrapped as an error event, whatever its type.
     */
    fun toSyncError(it: Throwable): SyncEvent3 {
        return SyncEvent3.ErrorEvent(it)
    }

    override fun apply(throwable: Throwable): SyncEvent3 {
        return toSyncError(throwable)
    }
}

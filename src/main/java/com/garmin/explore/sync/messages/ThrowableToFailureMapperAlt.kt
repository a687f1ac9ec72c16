package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.SyncEvent3
import zf.o_2

/**
 * Same mapping as ThrowableToFailureMapper: every Throwable becomes an ErrorEvent.
 */
object ThrowableToFailureMapperAlt : o_2<Throwable, SyncEvent3> {
    override fun apply(it: Throwable): SyncEvent3 = SyncEvent3.ErrorEvent(it)
}

package com.garmin.explore.sync.messages

import com.garmin.explore.sync.websync.SyncEvent3
import zf.o_2

/**
 * Maps every Throwable to an ErrorEvent carrying it and never throws.
 */
object ThrowableToFailureMapper : o_2<Throwable, SyncEvent3> {
    override fun apply(it: Throwable): SyncEvent3 = SyncEvent3.ErrorEvent(it)
}
